package app.advert

import model.Advert

/**
 * Remembers the adverts recorded as shown; an advert already shown is no longer eligible.
 */
class AimAdProvider private constructor() {

    private val shownAdverts = mutableSetOf<Advert>()

    fun recordAdvertShown(advert: Advert) {
        shownAdverts.add(advert)
    }

    fun isEligible(advert: Advert): Boolean = advert !in shownAdverts

    companion object {
        val instance = AimAdProvider()
    }
}
