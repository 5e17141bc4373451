package com.ixnodor.bomber.android;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Holds the current State<GameWorld> and forwards update and render to it. Nothing happens while
 * there is no state.
 */
public class StateMachine<A> {
 
    private GameWorld world;
 
    private State<GameWorld> currentState;
    private State<GameWorld> previousState;
    private State<GameWorld> nextState;
 
	public StateMachine (GameWorld gameWorld) {
		        this.world = gameWorld;
    }
     
    public void update(float delta) {
        // if the current state is not null
        if (currentState != null) {
            // call current state's update() method every frame
            currentState.Update(world, delta);
        }
    }
     
    public void changeState(State<GameWorld> newState) {
        // before changing it, check if it is null.
        if (currentState != null) {
            // The old state is remembered and exited before the new one enters.
            previousState = currentState;
            currentState.exit(world);
        }
        currentState = newState;
        // newState must be non-null, because enter is always called.
        currentState.enter(world);
    }
    
    public State<GameWorld> getCurrentState() {
		return currentState;
	}
    
    public boolean isInState (State<GameWorld> state) {
		// Compares by identity, so it is true only for the same instance.
		return currentState == state;
	}
     
    public void render(SpriteBatch batcher, float runTime){
        // the implementation is the same as in update() method
        if (currentState != null) {
            currentState.Render(world, batcher, runTime);
        }
    }

}
