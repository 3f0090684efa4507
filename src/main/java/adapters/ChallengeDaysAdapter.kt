package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.challenges.models.ChallengeDay

/**
 * The days strip of a daily challenge: a day's number, marked when its minutes reach the goal; a
 * tap selects the day.
 */
class ChallengeDaysAdapter : RecyclerView.Adapter<ChallengeDaysAdapter.Holder>() {

    class Holder(val day: TextView) : RecyclerView.ViewHolder(day)

    private var days: List<ChallengeDay> = emptyList()
    private var goal = 0
    private var onDay: (ChallengeDay) -> Unit = {}

    fun setData(days: List<ChallengeDay>, dayProgress: Int) = setDays(days, dayProgress)

    fun setDays(days: List<ChallengeDay>, goal: Int) {
        this.days = days
        this.goal = goal
    }

    /** Shows the latest day at once, then each day tapped. */
    fun setDayBinder(binder: (ChallengeDay) -> Unit) {
        onDay = binder
        days.lastOrNull()?.let(binder)
    }

    fun setOnDayClickListener(listener: (ChallengeDay) -> Unit) {
        onDay = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_challenge_day, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        holder.day.text = day.date.substring(8, 10).trimStart('0')
        holder.day.isActivated = day.minutes >= goal
        holder.day.setOnClickListener { onDay(day) }
    }

    override fun getItemCount() = days.size
}
