package com.garrilix.walk;

/** The ids of the layouts' binding variables, in place of the generated BR class. */
public class BindingVariables {
    public static final int _all = 0;
    public static final int item = 1;
}
