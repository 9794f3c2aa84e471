package parsers;

/** The answer of /createIOSAccount.xml: the new member's sign-in, or the refusal in {@link #getError()}. */
public class AccountCreationParser extends EremedyLoginParser {
}
