// Stand-in for the JockeyJS Android bridge: JockeyHandler, native code run on the main thread
// when the page sends an event of the type it is registered for, with the event's JSON payload as
// a map (nested objects as maps, arrays as lists).
package com.jockeyjs;

import java.util.Map;

public abstract class JockeyHandler {

    protected abstract void doPerform(Map<Object, Object> payload);
}
