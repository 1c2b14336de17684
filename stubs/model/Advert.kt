// Stand-in for the framework's advert model, which is not served as a package.
package model

/**
 * An advert: its image, where a click leads, and how long it shows (seconds, as text).
 */
data class Advert(val imageUrl: String?, val clickUrl: String?, val duration: String?)
