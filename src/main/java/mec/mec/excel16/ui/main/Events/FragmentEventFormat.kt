package mec.mec.excel16.ui.main.Events

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import mec.mec.excel16.R

/**
 * Shows a competition's format as HTML, with tappable links, as FragmentEventAbout shows the about
 * text, and keeps it in the arguments as that does. FragmentEventRules shows the rules the same way.
 */
open class FragmentEventFormat : Fragment {

    val text: String
        get() = requireArguments().getString("text")!!

    constructor() : super()

    constructor(format: String) : super()
    {
        arguments = Bundle().apply { putString("text", format) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_event_format, container, false)

        val eventFormatTextView = view.findViewById<TextView>(R.id.eventFormatTextView)
        eventFormatTextView.movementMethod = LinkMovementMethod.getInstance()
        eventFormatTextView.text = Html.fromHtml(text)

        return view
    }
}
