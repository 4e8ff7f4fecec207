/*
 * Holds the id, display name and importance level of one notification channel.
 */
package com.lorvovia.kuaibu.notification

data class NotificationChannelBean(val id: String, val name: CharSequence, val importance: Int) {
}
