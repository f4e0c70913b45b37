/*
 * Lets a view say whether pulling down or pulling up may begin.
 */
package com.pulltorefresh;

public interface Pullable {

	
    boolean canPullDown();


    boolean canPullUp();
}
