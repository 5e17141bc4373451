/*
 * Holds a cell's position and colour, passing the colour to callers as an int: 0 for RED, 1 for
 * BLUE.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.math.Vector2;

public class Square {
	
	private Vector2 position;
	private SquareColor squareColor;
	
	public Square(int x, int y){
		
		setPosition(new Vector2(x, y));
		
		}
	

	public enum SquareColor{
		RED, BLUE 
	}
	
	/**
	 * Any colour but RED, including an unset one, reads as 1.
	 */
	public int getSquareColor(){
		int color = 0;
		if(squareColor == SquareColor.RED){
			color = 0;
		}else color = 1;
		return color;
	}
	
	/**
	 * Values other than 0 or 1 leave the colour unchanged.
	 */
	public void setSquareColor(int color){
		if(color == 0){
			squareColor = SquareColor.RED;
		}else if(color == 1){
			squareColor = SquareColor.BLUE;
		}
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

}
