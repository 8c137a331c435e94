/*
 * Lists subscription tiers as paywall cards, one per TierSelection, and passes the tapped tier to
 * onTierSelected. Each bind derives the card's background, badge, name, charge description and
 * price label from the tier's flags and billing period. Selection comes only from the submitted
 * list, so the radio button and background change only after the caller submits a list with the
 * flag moved. Billing periods are parsed as an ISO 8601 style P, one or two digits, then D, W, M
 * or Y. Anything else leaves the name and description empty and shows the bare price.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdarel.R
import paywall.Tier
import paywall.TierSelection
import java.util.regex.Pattern

class TierAdapter(private val onTierSelected: (Tier) -> Unit) :
    ListAdapter<TierSelection, RecyclerView.ViewHolder>(TierDiffCallback) {

    private class TierViewHolder(itemView: View, private val onSelected: (Tier) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val tierNameText: TextView = itemView.findViewById(R.id.tierNameText)
        private val priceText: TextView = itemView.findViewById(R.id.priceText)
        private val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        private val paywallBackground: ConstraintLayout =
            itemView.findViewById(R.id.paywallBackground)
        private val discountBadge: CardView = itemView.findViewById(R.id.discountBadge)
        private val popularBadge: CardView = itemView.findViewById(R.id.popularBadge)
        private val discountText: TextView = itemView.findViewById(R.id.discountText)
        private val periodDescriptionText: TextView =
            itemView.findViewById(R.id.chargePeriodDescriptionText)

        fun bind(selection: TierSelection) {

            // Load the background drawable based on selection status
            val backgroundResId =
                if (selection.isSelected) R.drawable.paywall_background_item else R.drawable.paywall_background_item_un
            val drawable =
                AppCompatResources.getDrawable(itemView.context, backgroundResId)

            // Set the background
            paywallBackground.background = drawable

            // Reports the tier even when its card is already selected.
            itemView.setOnClickListener {
                onSelected(selection.tier)
            }

            // A popular tier shows only the popular badge and never a discount. Otherwise the
            // discount badge appears only for a positive percentage, for example 20 formatted into
            // tier_percentage_discount.
            when (selection.tier.isPopular) {
                true -> {
                    discountBadge.visibility = View.GONE
                    popularBadge.visibility = View.VISIBLE
                }

                false -> {
                    popularBadge.visibility = View.GONE
                    if (selection.tier.discountPercentage > 0) {
                        discountBadge.visibility = View.VISIBLE
                        discountText.text = itemView.context.getString(
                            R.string.tier_percentage_discount,
                            selection.tier.discountPercentage
                        )
                    } else {
                        discountBadge.visibility = View.GONE
                    }
                }
            }

            tierNameText.text =
                try {

                    val billingPeriod = selection.tier.billingPeriod ?: ""
                    // The pattern must match the whole string. P1W and P12M pass, while P1Y2M, or
                    // the empty string used for a null period, fail.
                    val formattedNumber =
                        Pattern.compile("(P\\d{1,2}[DWMY])").matcher(billingPeriod)
                            .matches()
                    if (formattedNumber) {
                        // For P12M, units is M and amount is the text between P and the unit,
                        // which is 12.
                        val units = billingPeriod.takeLast(1)
                        val amount = billingPeriod.substringAfter("P").substringBefore(units)

                        // Only one-unit periods can get a name: P1W gives the week string and P1Y
                        // the one_year string. P1D, P1M and every multi-unit period give an empty
                        // name.
                        if (amount == "1") {
                            when (units) {
                                "D" -> ""
                                "W" -> itemView.context.getString(R.string.week)
                                "M" -> ""
                                "Y" -> itemView.context.getString(R.string.one_year)
                                else -> ""
                            }
                        } else ""
                    } else ""
                } catch (e: Exception) {
                    ""
                }

            periodDescriptionText.text = try {

                val billingPeriod = selection.tier.billingPeriod ?: ""
                val formattedNumber =
                    Pattern.compile("(P\\d{1,2}[DWMY])").matcher(billingPeriod)
                        .matches()
                if (formattedNumber) {
                    val units = billingPeriod.takeLast(1)
                    val amount = billingPeriod.substringAfter("P").substringBefore(units)

                    // One-unit periods map to a charged-weekly, monthly or yearly phrase. Days
                    // give an empty description.
                    if (amount == "1") {
                        when (units) {
                            "D" -> ""
                            "W" -> itemView.context.getString(R.string.charged_weekly)
                            "M" -> itemView.context.getString(R.string.charged_monthly)
                            "Y" -> itemView.context.getString(R.string.charged_yearly)
                            else -> ""
                        }
                    } else {
                        // Multi-unit weeks and months pass the digit text as the format argument,
                        // so P3M gives every_months with 3. Day and year multiples show nothing.
                        if (units == "W") {
                            itemView.context.getString(
                                R.string.every_weeks,
                                amount
                            )
                        } else if (units == "M") {
                            itemView.context.getString(
                                R.string.every_months,
                                amount
                            )
                        } else ""
                    }
                } else ""
            } catch (e: Exception) {
                ""
            }

            // The price is wrapped in a per-period phrase only for P1W, P1M and P1Y. P1D,
            // multi-unit and unparsed periods show priceFormatted unchanged.
            priceText.text = try {
                var formatted = selection.tier.priceFormatted
                val billingPeriod = selection.tier.billingPeriod ?: ""
                val formattedNumber =
                    Pattern.compile("(P\\d{1,2}[DWMY])").matcher(billingPeriod)
                        .matches()
                if (formattedNumber) {
                    val units = billingPeriod.takeLast(1)
                    val amount = billingPeriod.substringAfter("P").substringBefore(units)

                    if (amount == "1") {
                        when (units) {
                            "D" -> formatted
                            "W" -> itemView.context.getString(R.string.price_per_week, formatted)
                            "M" -> itemView.context.getString(R.string.price_per_month, formatted)
                            "Y" -> itemView.context.getString(R.string.price_per_year, formatted)
                            else -> formatted
                        }
                    } else formatted
                } else formatted
            } catch (e: Exception) {
                // Any exception during formatting falls back to the unmodified formatted price.
                selection.tier.priceFormatted
            }
            // The radio button mirrors the list's selection flag and is never toggled locally.
            radioButton.isChecked = selection.isSelected
        }

        private companion object {
            const val DEFAULT_POSITION = 0
        }
    }

    /**
     * Every row inflates item_paywall, and viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_paywall, parent, false)
        return TierViewHolder(view, onTierSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selection = getItem(position)
        (holder as TierViewHolder).bind(selection)
    }

    /**
     * Items are paired by Tier equality and contents are compared by whole TierSelection equality.
     * Whether a change only in isSelected rebinds the existing card therefore depends on how those
     * types define equals.
     */
    private object TierDiffCallback : DiffUtil.ItemCallback<TierSelection>() {
        override fun areItemsTheSame(oldItem: TierSelection, newItem: TierSelection): Boolean {
            return oldItem.tier == newItem.tier
        }

        override fun areContentsTheSame(oldItem: TierSelection, newItem: TierSelection): Boolean {
            return oldItem == newItem
        }
    }
}
