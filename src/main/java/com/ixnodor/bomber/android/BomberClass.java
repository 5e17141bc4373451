/*
 * Root game object: keeps the platform ActionResolver, opens on the Splash screen, switches to
 * GameScreen on request, and releases the static Assets when the application closes.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.Game;

public class BomberClass extends Game {
	private Assets manager;
	private ActionResolver actionResolver; 
		
	public BomberClass(ActionResolver actionResolver) {
        this.actionResolver = actionResolver; 
    } 

    @Override
	public void create() {
    	// Every Assets member is static, so this instance is only a handle; loading still goes
    	// through loadAssets.
    	manager = new Assets();
    	setScreen(new Splash(this));
    }
    
    @Override
	public void render() {
    	super.render();
    }

    @Override
	public void dispose() {
    	// Releases the textures, sounds and fonts when the application closes.
    	super.dispose();
    	Assets.dispose();
    }
    
    public Assets getManager() {
		return manager;
	}

	public void setManager(Assets manager) {
		this.manager = manager;
	}
	
	public void goToGameScreen(){
    	setScreen( new GameScreen(this));
    }
	public void loadAssets(){
		Assets.load();
	}

	public ActionResolver getActionResolver() {
		return actionResolver;
	}
}
