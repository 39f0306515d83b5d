/*
 * Pairs a picture number with an opened flag, both public and mutable after construction.
 */
package com.dralavia.christmas;

public class Cell
{
	public int pictureNum;
	public boolean opened;
	
	public Cell(int pictureNum, boolean opened)
	{
		this.pictureNum=pictureNum;
		this.opened=opened;
	}
}
