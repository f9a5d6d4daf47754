/*
 * Maps Facebook gender strings onto the numeric sex codes that the account requests send.
 */
package fm.tuba.android.api.request.auth.facebook;

public class FacebookConstants {

    public enum UserSex {
        MALE("1"), FEMALE("0");

        private final String name;

        UserSex(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        public static UserSex fromGender(String gender) {
            // A switch on a String throws NullPointerException for a null gender. Any value other
            // than exactly "male" or "female", including "Female", falls through to MALE.
            switch (gender) {
                case "male":
                    return MALE;
                case "female":
                    return FEMALE;
            }
            return MALE;
        }
    }
}
