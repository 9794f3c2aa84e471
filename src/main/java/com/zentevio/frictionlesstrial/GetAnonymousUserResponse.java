/*
 * Immutable holder for a two-part response: Data carries the account password, user guid, username
 * and created flag, and Status carries the blocked and success flags plus error details. Every
 * field is public final and set only through the constructors. The wrapper Boolean fields may be
 * null, and the toString methods print such values as null rather than failing.
 */
package com.zentevio.frictionlesstrial;

public class GetAnonymousUserResponse {

    public final Data data;
    public final Status status;

    public GetAnonymousUserResponse(Data data, Status status) {
        this.data = data;
        this.status = status;
    }

    @Override
    public String toString() {
        return "GetAnonymousUserResponse{" +
                "data=" + data +
                ", status=" + status +
                '}';
    }

    public static class Data {
        public final String password;
        public final String userGuid;
        public final String username;
        /**
         * This is a boxed Boolean, so an absent value stays null, and unboxing it straight into a
         * boolean would throw NullPointerException.
         */
        public final Boolean created;

        public Data(String password, String userGuid, String username, Boolean created) {
            this.password = password;
            this.userGuid = userGuid;
            this.username = username;
            this.created = created;
        }

        @Override
        public String toString() {
            // Unlike the Boolean fields of Status, created is printed inside quotes, for example
            // created='true'.
            return "Data{" +
                    "password='" + password + '\'' +
                    ", userGuid='" + userGuid + '\'' +
                    ", username='" + username + '\'' +
                    ", created='" + created + '\'' +
                    '}';
        }
    }

    public static class Status {
        public final Boolean blocked;
        public final String errorCode;
        public final String errorMessage;
        public final String mid;
        public final Boolean success;

        /**
         * The parameters follow the field order, and errorCode, errorMessage and mid are all
         * Strings, so passing them in the wrong order would still compile.
         */
        public Status(Boolean blocked, String errorCode, String errorMessage, String mid, Boolean success) {
            this.blocked = blocked;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.mid = mid;
            this.success = success;
        }

        @Override
        public String toString() {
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
