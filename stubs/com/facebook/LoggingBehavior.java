// Stand-in for the Facebook SDK's LoggingBehavior: only the value this project uses.
package com.facebook;

public enum LoggingBehavior {
	APP_EVENTS
}
