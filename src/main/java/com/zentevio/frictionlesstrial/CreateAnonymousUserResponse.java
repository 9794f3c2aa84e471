/*
 * Immutable holder for the reply to an anonymous-user creation request. It pairs a Data part,
 * holding the password, user GUID and username, with a Status part, holding the success, blocked,
 * error code, error message and mid fields. Each toString nests the toString of its parts, so
 * printing the outer object prints every field.
 */
package com.zentevio.frictionlesstrial;

public class CreateAnonymousUserResponse {
    public final Data data;
    public final Status status;

    public CreateAnonymousUserResponse(Data data, Status status) {
        this.data = data;
        this.status = status;
    }

    @Override
    public String toString() {
        // Data and Status are printed through their own toString methods. A null part prints as
        // the word null.
        return "CreateAnonymousUserResponse{" +
                        "data=" + data +
                        ", status=" + status +
                        '}';
    }

    public static class Data {
        public final String password;
        public final String userGuid;
        public final String username;

        public Data(String password, String userGuid, String username) {
            this.password = password;
            this.userGuid = userGuid;
            this.username = username;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null field prints as 'null'. That
            // output cannot be told apart from the literal text "null".
            return "Data{" +
                            "password='" + password + '\'' +
                            ", userGuid='" + userGuid + '\'' +
                            ", username='" + username + '\'' +
                            '}';
        }
    }

    public static class Status {
        /**
         * blocked and success are boxed Booleans and may be null. Unboxing either one into a
         * primitive boolean would then throw NullPointerException, so check for null before
         * testing them.
         */
        public final Boolean blocked;
        public final String errorCode;
        public final String errorMessage;
        public final String mid;
        public final Boolean success;

        public Status(Boolean blocked, String errorCode, String errorMessage, String mid, Boolean success) {
            this.blocked = blocked;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.mid = mid;
            this.success = success;
        }

        @Override
        public String toString() {
            // As in Data, the string fields are quoted and the Boolean fields are not. A null
            // value shows as 'null' or as null.
            return "Status{" +
                            "blocked=" + blocked +
                            ", errorCode='" + errorCode + '\'' +
                            ", errorMessage='" + errorMessage + '\'' +
                            ", mid='" + mid + '\'' +
                            ", success=" + success +
                            '}';
        }
    }
}
