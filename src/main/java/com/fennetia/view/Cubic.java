/*
 * Cubic ease-out: t = 0 gives b and t = d gives b + c, with the value slowing as it nears the end.
 */
package com.fennetia.view;

public class Cubic {
    public static float easeOut(float t, float b, float c, float d) {
    	t = t/d - 1f;
        return(c*(t*t*t + 1) + b);  
    }
}
