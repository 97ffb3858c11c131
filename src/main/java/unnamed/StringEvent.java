/*
 * Carries one string through the event bus; postCallEvent puts a phone number in it.
 */
package unnamed;

public class StringEvent {

    public String value;

}
