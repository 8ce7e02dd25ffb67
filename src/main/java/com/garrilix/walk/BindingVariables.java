package com.garrilix.walk;

/** The ids of the layouts' binding variables, in place of the generated BR class. */
public class BindingVariables {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int click = 2;
    public static final int viewModel = 3;
    public static final int vm = 4;
    public static final int fragment = 5;
    public static final int clickHandler = 6;
    public static final int homeResponse = 7;
    public static final int walletState = 8;
    public static final int rewardCount = 9;
    public static final int musicOn = 10;
    public static final int selectedWay = 11;
    public static final int bindStatus = 12;
    public static final int type = 13;
    public static final int response = 14;
}
