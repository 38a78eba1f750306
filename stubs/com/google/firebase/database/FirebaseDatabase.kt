// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not
// served here): the members this app calls. It reads a node through the database's REST form,
// GET <firebase.database.url>/<path>.json (a system property; the stand-in server in
// stubs/server answers it), and calls listeners on the main thread as the real client does.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class FirebaseDatabase private constructor() {

    val reference: DatabaseReference
        get() = DatabaseReference("")

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {

    /** How often a value listener looks for a changed node. */
    private val pollMillis = 1000L

    companion object {
        /** Value listeners with their paths, until removed. */
        private val listening = java.util.Collections.synchronizedSet(mutableSetOf<Pair<String, ValueEventListener>>())
    }

    fun child(pathString: String): DatabaseReference = DatabaseReference("$path/$pathString")

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        thread(isDaemon = true) { deliver(listener, read()) }
    }

    /**
     * Calls back with the node now and again whenever it changes, until a read fails or
     * removeEventListener takes it off.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val key = path to listener
        listening.add(key)
        thread(isDaemon = true) {
            var last: Result<DataSnapshot>? = null
            while ((last == null || last.isSuccess) && key in listening) {
                val now = read()
                if (now.isFailure || now.getOrNull()?.json != last?.getOrNull()?.json) {
                    deliver(listener, now) { key in listening }
                }
                last = now
                Thread.sleep(pollMillis)
            }
        }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        listening.remove(path to listener)
    }

    private fun read(): Result<DataSnapshot> = runCatching {
        val url = URL(System.getProperty("firebase.database.url") + path + ".json")
        val connection = url.openConnection() as HttpURLConnection
        try {
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            DataSnapshot(JSONTokener(body).nextValue())
        } finally {
            connection.disconnect()
        }
    }

    private fun deliver(listener: ValueEventListener, result: Result<DataSnapshot>, live: () -> Boolean = { true }) {
        Handler(Looper.getMainLooper()).post {
            if (live()) result.fold(
                { listener.onDataChange(it) },
                { listener.onCancelled(DatabaseError(it.toString())) }
            )
        }
    }
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}

class DataSnapshot internal constructor(private val value: Any?) {

    internal val json: String = value.toString()

    /** Children in the database's key order: integer keys by value first, then the rest by text. */
    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is JSONObject -> value.keys().asSequence()
                .sortedWith(compareBy({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it }))
                .map { DataSnapshot(value.get(it)) }.toList()
            is JSONArray -> (0 until value.length()).filter { !value.isNull(it) }
                .map { DataSnapshot(value.get(it)) }
            else -> emptyList()
        }

    fun hasChildren(): Boolean = children.any()

    /**
     * Fills a new valueType, made by its no-argument constructor, through the setter of each field
     * the node holds; a node that is not an object gives null.
     */
    fun <T> getValue(valueType: Class<T>): T? {
        if (value !is JSONObject) return null
        val item = valueType.getDeclaredConstructor().newInstance()
        for (name in value.keys()) {
            val setter = valueType.methods.firstOrNull {
                it.name == "set" + name.replaceFirstChar { c -> c.uppercase() } && it.parameterTypes.size == 1
            } ?: continue
            setter.invoke(item, value.get(name))
        }
        return item
    }
}

class DatabaseError internal constructor(val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
