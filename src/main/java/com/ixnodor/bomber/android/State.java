/*
 * One state of an entity: StateMachine calls exit on the old state and enter on the new one when
 * switching, then Update and Render each frame; touch methods receive the touch's x and y.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface State<T> {
 
    public abstract void enter(T entity);
     
    public abstract void Update(T entity, float delta);
 
    public abstract void exit(T entity);
    
	public abstract void Render(T world, SpriteBatch batcher, float runTime);
	
	public abstract void touchDown(T world, int x, int y);
	
	public abstract void touchDragged(T world, int x, int y);

	public abstract void touchUp(T world, int x, int y);
     
}
