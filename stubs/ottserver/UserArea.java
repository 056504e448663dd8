// Replacement for the app's own server: users (register, login, password reset, SMS codes) and their profiles.
package ottserver;

/** Users: register, login, password reset with the SMS codes the server issues. */
public class UserArea extends Area {

    public UserArea(Store store, Data data) {
        super(store, data);
    }
}
