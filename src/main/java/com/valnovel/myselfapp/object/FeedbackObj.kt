/*
 * Holds one feedback message together with the name of its sender.
 */
package com.valnovel.myselfapp.`object`

/**
 * Only feedback is required; user falls back to a preset name.
 */
class FeedbackObj(val user: String = "Andika", val feedback: String)
