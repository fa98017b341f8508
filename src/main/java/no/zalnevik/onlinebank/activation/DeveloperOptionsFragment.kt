/*
 * Lets the user pick a server from ServerConfig.ServerLabels in a spinner and stores the chosen
 * position as urlIndex in the PreferenceStore. Dependencies come from the application's component
 * in onAttach, which must run before onCreateView reads urlIndex. The convenience button only logs
 * a debug message.
 */
package no.zalnevik.onlinebank.activation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import api.ApiService
import api.PreferenceStore
import app.onlinebank.ServerConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import logging.Logger2

class DeveloperOptionsFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var userContextEnvironment: PreferenceStore
    lateinit var apiService: ApiService
    companion object { const val SELECTED_POSITION_DEFAULT = 0 }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = (context.applicationContext as ApplicationSSF).mainComponent
        userContextEnvironment = component.userEnvironmentProvider.get()
        component.createDeviceKeyHandler()
        apiService = component.provideApiService()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val contentView = inflater.inflate(R.layout.fragment_developer_options, container, false)

        // setup spinner
        val spinner = contentView.findViewById<Spinner>(R.id.spinner)
        val adapter = ArrayAdapter<String>(contentView.context, android.R.layout.simple_spinner_item, ServerConfig.ServerLabels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // The saved index is applied before the listener is attached, and it is expected to be a
        // valid position in ServerLabels.
        spinner.setSelection(userContextEnvironment.urlIndex)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                Logger2.debug("onItemSelected %s", adapterView.getItemAtPosition(position))
                // The raw adapter position is stored, so urlIndex stays an index into
                // ServerLabels, and reordering that list changes which server a saved index points
                // at.
                userContextEnvironment.urlIndex = position
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
                Logger2.debug("onNothingSelected")
            }
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The click wiring happens once the view exists; the fragment itself handles the click and
        // dispatches on the view id in onClick.
        val button = view.findViewById<Button>(R.id.convenience_button)
        button.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.convenience_button -> Logger2.debug("convenienceButtonClicked")
        }
    }

}
