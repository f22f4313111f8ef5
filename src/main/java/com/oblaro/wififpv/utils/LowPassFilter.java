/*
 * Exponential smoothing: each output moves ALPHA of the way toward the input, but a jump over 170
 * resets straight to the input.
 */
package com.oblaro.wififpv.utils;

public class LowPassFilter
{
    float ALPHA = 0;
    float lastOutput = 0;

    public LowPassFilter(float val)
    {
        ALPHA = val;
    }

    public float lowPass(float input)
    {
        if(Math.abs(input - lastOutput) > 360 - 190)
        {
            lastOutput = input;
            return lastOutput;
        }
        
        lastOutput = lastOutput + ALPHA * (input - lastOutput);
        return lastOutput;
    }
}
