// Stand-in for the Facebook SDK's FacebookException: the type this project's callbacks receive.
package com.facebook;

public class FacebookException extends RuntimeException {
}
