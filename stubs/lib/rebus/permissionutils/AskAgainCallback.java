// Stand-in for AskAgainCallback of the rebus permission-utils library (not served here): asked, when
// askAgain is on, whether to repeat a request the user declined.
package rebus.permissionutils;

public interface AskAgainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        /**
         * true asks for the declined permissions again; false ends the request with its result.
         */
        void result(boolean askAgain);
    }
}
