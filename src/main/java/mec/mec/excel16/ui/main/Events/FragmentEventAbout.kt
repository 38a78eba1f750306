package mec.mec.excel16.ui.main.Events

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.R

/**
 * Shows a competition's description, venue, date and time. The competition is kept in the
 * arguments, so it is ready before onCreateView runs, also in the fragment that the fragment
 * manager re-creates through the no-argument constructor after rotation or process death.
 */
class FragmentEventAbout : Fragment {

    val competition: Competition
        get() = requireArguments().getSerializable("competition") as Competition

    constructor(): super()

    constructor(competition: Competition): super()
    {
        arguments = Bundle().apply { putSerializable("competition", competition) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_event_about, container, false)

        val eventAboutDescriptionTextView = view.findViewById<TextView>(R.id.eventAboutDescriptionTextView)
        // Without LinkMovementMethod, links in the HTML description show up but do not respond to
        // taps.
        eventAboutDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        // The about text is treated as HTML, so tags in it are rendered rather than shown
        // literally.
        eventAboutDescriptionTextView.text = Html.fromHtml(competition.about)
        val eventVenueTextView = view.findViewById<TextView>(R.id.eventVenueTextView)
        val eventDateTextView = view.findViewById<TextView>(R.id.eventDateTextView)
        val eventTimeTextView = view.findViewById<TextView>(R.id.eventTimeTextView)
        eventDateTextView.text = competition.date
        eventVenueTextView.text = competition.venue
        eventTimeTextView.text = competition.time

        return view
    }
}
