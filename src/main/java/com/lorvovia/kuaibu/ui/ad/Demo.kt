/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.lorvovia.kuaibu.ui.ad

class Demo {
}
