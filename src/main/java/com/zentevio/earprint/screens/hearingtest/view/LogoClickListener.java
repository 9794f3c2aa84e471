package com.zentevio.earprint.screens.hearingtest.view;

/** The hearing test's logo was tapped: the user heard the tone. */
public interface LogoClickListener {

    LogoClickListener NONE = new LogoClickListener() {
        @Override
        public void onLogoClick() { }
    };

    void onLogoClick();
}
