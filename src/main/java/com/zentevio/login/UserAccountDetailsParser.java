/*
 * Fills one UserAccountDetailsResponse as the parser base reports each element's name and text,
 * then sets its success flag and error message in getResult.
 */
package com.zentevio.login;

import com.zentevio.net.response.UserAccountDetailsResponse;

import account.AccountDetails;
import parsers.AbstractParser;

/** The auth server's account details (/v3/useraccounts/{guid}): guid, username, email, token. */
public class UserAccountDetailsParser extends AbstractParser<UserAccountDetailsResponse> {

    private final UserAccountDetailsResponse response = new UserAccountDetailsResponse();

    @Override
    protected void onElement(String name, String value) {
        AccountDetails details = response.getAccountDetails();
        // Unknown element names fall to default and are ignored; a repeated name overwrites the
        // earlier value.
        switch (name) {
            case "guid":
                details.setGuid(value);
                break;
            case "username":
                details.setUsername(value);
                break;
            case "email":
                details.setEmail(value);
                break;
            case "token":
                details.setToken(value);
                break;
            default:
                break;
        }
    }

    @Override
    public UserAccountDetailsResponse getResult() {
        // Success needs both no parse error and a guid, so an answer without a guid fails even
        // when no error was flagged.
        response.getAccountDetails().setSuccessful(!isError() && response.getAccountDetails().getGuid() != null);
        if (isError()) {
            response.setErrorMessage(getErrorMessage());
        }
        return response;
    }
}
