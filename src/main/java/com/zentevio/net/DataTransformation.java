package com.zentevio.net;

/** Turns a network result into the form the final callback takes (see NetworkCallbackWrapper). */
public interface DataTransformation<InputType, OutputType> {

    OutputType transform(InputType input);
}
