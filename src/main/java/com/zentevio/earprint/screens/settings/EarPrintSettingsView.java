package com.zentevio.earprint.screens.settings;

import com.zentevio.earprint.model.EarPrint;

/**
 * The EarPrint settings screen as its rows and EarPrintManager see it: a row picked, a row's
 * options asked for, and no EarPrint left to list.
 */
public interface EarPrintSettingsView {

    EarPrintSettingsView NO_OP = new EarPrintSettingsView() {
        @Override
        public void onEarPrintSelected(EarPrint earPrint) { }

        @Override
        public void showOptions(EarPrint earPrint) { }

        @Override
        public void showEmptyState() { }
    };

    void onEarPrintSelected(EarPrint earPrint);

    void showOptions(EarPrint earPrint);

    void showEmptyState();
}
