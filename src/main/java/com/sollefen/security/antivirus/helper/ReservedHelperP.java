/*
 * Empty package-private class with no fields or methods.
 */
package com.sollefen.security.antivirus.helper;

class ReservedHelperP {
}
