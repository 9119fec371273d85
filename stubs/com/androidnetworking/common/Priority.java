/* Stand-in for Fast Android Networking's Priority (not served): a request's priority, kept but not used to order requests. */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
