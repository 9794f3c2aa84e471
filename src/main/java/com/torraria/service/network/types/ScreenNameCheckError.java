/*
 * Error body for the screen-name check: a list of errors, a test for one error code and a factory
 * for its translator.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.error.ServerError;

import com.torraria.service.network.ErrorTranslator;

import retrofit.RetrofitError;

public class ScreenNameCheckError extends ServerError {

    private static final int SCREEN_NAME_NOT_FOUND_ERROR = 1100;

    public Error[] errors;

    /**
     * Only the first entry counts: [{code:1100}] gives true, while a null, empty or
     * [{code:400},{code:1100}] list gives false.
     */
    public boolean isScreenNameNotInUseError() {
        return errors != null &&
                errors.length > 0 &&
                errors[0].code == SCREEN_NAME_NOT_FOUND_ERROR;
    }

    /**
     * Each call makes a new translator that hands getErrorInstance this class and a fresh empty
     * instance.
     */
    public static ErrorTranslator<ScreenNameCheckError> getTranslator() {
        return new ErrorTranslator<ScreenNameCheckError>() {
            @Override
            public ScreenNameCheckError getError(RetrofitError e) {
                return super.getErrorInstance(e, ScreenNameCheckError.class, new ScreenNameCheckError());
            }
        };
    }

    public class Error {

        public int code;
        public String error;
        public String description;
        public String timestamp;

    }

}
