/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.hp.models;

public class ServerStatus {

}
