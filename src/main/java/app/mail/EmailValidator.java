package app.mail;

import java.util.regex.Pattern;

/**
 * Checks that a text is a well-formed e-mail address: a local part, '@' and a dotted domain.
 */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");

    /**
     * Returns whether the text is a well-formed address.
     */
    public boolean validate(String email) {
        return EMAIL.matcher(email).matches();
    }
}
