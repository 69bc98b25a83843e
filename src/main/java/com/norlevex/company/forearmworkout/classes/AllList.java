/*
 * Declares an empty class with no fields or methods.
 */
package com.norlevex.company.forearmworkout.classes;

public class AllList {
}
