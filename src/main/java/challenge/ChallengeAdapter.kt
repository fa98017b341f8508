package challenge

import android.view.View
import android.widget.TextView
import binding.MarketingBinding
import com.google.android.material.card.MaterialCardView

/**
 * Shows up to three signing challenges as cards on the bridge screen; a tap chooses one. The first is chosen to
 * begin with.
 */
class ChallengeAdapter(val challenges: List<String>, binding: MarketingBinding) {

    var selectedIndex = 0
        private set
    private val cards = listOf(binding.firstCard, binding.secondCard, binding.thirdCard).map { it as MaterialCardView }
    private val texts = listOf(binding.firstTitle, binding.secondTitle, binding.thirdTitle).map { it as TextView }

    init {
        cards.forEachIndexed { i, card ->
            if (i < challenges.size) {
                texts[i].text = challenges[i]
                card.visibility = View.VISIBLE
                card.setOnClickListener { select(i) }
            } else {
                card.visibility = View.GONE
            }
        }
        select(0)
    }

    fun select(index: Int) {
        selectedIndex = index
        cards.forEachIndexed { i, card -> card.isChecked = i == index }
    }
}
