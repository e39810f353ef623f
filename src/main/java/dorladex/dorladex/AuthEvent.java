package dorladex.dorladex;

/** An event from a target's session, handed to Script.authEvent. */
public class AuthEvent {
}
