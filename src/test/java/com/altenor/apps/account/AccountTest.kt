package com.altenor.apps.account

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.StandIn
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.member.LoginActivity
import com.altenor.apps.member.RegisterActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.VideoListActivity
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.md5
import com.altenor.freemusic.R
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Saved/history lists, favourites sync, login and register, with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so every use reads the application of the current test's sandbox.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIn.start()

    @Test
    fun listTapReturnsTheVideo() {
        // The second id carries "&t=42". The asserts below show the screen splits it into the id
        // "bbbbbbbbbb2" and the value 42.
        val list = feeds("aaaaaaaaaa1", "bbbbbbbbbb2&t=42", "ccccccccccc")
        val screen = openList(list, R.string.text_history)
        // On a history list the right title button, which starts a sync, is hidden.
        assertEquals("History", screen.includBinding.tvTitleName.text)
        assertEquals(View.GONE, screen.includBinding.ivTitleRight.visibility)

        tapRow(screen, 1)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val back = shadowOf(screen).resultIntent
        assertEquals("bbbbbbbbbb2", back.getStringExtra("VideoId"))
        assertEquals(42, back.getIntExtra("POSITION", 0))
        // "position" is the tapped row index, which differs from "POSITION", the value taken from
        // t=.
        assertEquals(1, back.getIntExtra("position", -1))
        // The whole list comes back with its ids in their original order.
        assertEquals(list.map { it.id }, (back.getSerializableExtra("relatedList") as ArrayList<*>).map { (it as FeedBean).id })
    }

    /** No stored email: sync opens the login, which opens the register; their OK comes back and the sync runs. */
    @Test
    fun syncWithoutEmailRegistersThenSyncs() {
        // Nothing in this test stores an Email before the sync, so the sync must go through the
        // login screen.
        val screen = openList(feeds("aaaaaaaaaa1", "bbbbbbbbbb2"), R.string.text_savedlist)
        sync(screen)
        val toLogin = StandIn.nextStarted()!!
        val login = StandIn.launch<LoginActivity>(toLogin).get()
        // The login screen opens with a dialog. Its negative button closes the screen, as
        // loginChecksAndAnswers shows, so the positive one is needed to go on.
        dialogButton(DialogInterface.BUTTON_POSITIVE)

        val email = newEmail()
        login.edt_name!!.setText(email)
        login.findViewById<View>(R.id.btn_to_register).performClick()
        val toRegister = StandIn.nextStarted()!!
        // The email typed on the login screen is carried to the register screen.
        assertEquals(email, toRegister.getStringExtra("email"))
        val register = StandIn.launch<RegisterActivity>(toRegister).get()
        submit(register, R.id.btn_register, email, "secret1", "secret1")
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)

        // Robolectric delivers no activity results by itself. Each one is fed back by hand:
        // register's to login, then login's result code to the list screen.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
        shadowOf(screen).receiveResult(toLogin, shadowOf(login).resultCode, null)
        // The sync starts only after the login result arrives, so this waits for its progress
        // dialog a second time.
        settle { screen.progressDialog }
        assertEquals(app.getString(R.string.syncsuccess), latestAlert())
        assertEquals(listOf("aaaaaaaaaa1", "bbbbbbbbbb2"), savedFavs())
    }

    /** The server's answers: code 0 merges with the account's list; no items; another code; no answer. */
    @Test
    fun syncResultCodes() {
        // The first sync stores a and b on this account. The second list holds only c, so 3 rows
        // afterwards show that the server merged in the earlier items.
        val email = newEmail()
        registerOnServer(email, "secret1")
        Helper(app).saveStringData("Email", email)
        sync(openList(feeds("aaaaaaaaaa1", "bbbbbbbbbb2"), R.string.text_savedlist))

        val other = openList(feeds("ccccccccccc"), R.string.text_savedlist)
        sync(other)
        assertEquals(app.getString(R.string.syncsuccess), latestAlert())
        assertEquals(3, other.findViewById<RecyclerView>(R.id.items_list).adapter!!.itemCount)
        assertEquals(listOf("aaaaaaaaaa1", "bbbbbbbbbb2", "ccccccccccc"), savedFavs().sorted())

        // A fresh account with an empty local list exercises the answer that has no items.
        val empty = newEmail()
        registerOnServer(empty, "secret1")
        Helper(app).saveStringData("Email", empty)
        sync(openList(ArrayList(), R.string.text_savedlist))
        assertEquals(app.getString(R.string.text_favIsEmpty), latestAlert())

        // An email the server has never seen: the server's own message is shown as sent.
        Helper(app).saveStringData("Email", newEmail())
        sync(openList(feeds("ccccccccccc"), R.string.text_savedlist))
        assertEquals("no account for this email", latestAlert())

        // ServerSocket(0) reserves a free port and closes it at once, so nothing listens there and
        // the request cannot connect.
        Global.instance().curServer = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        // Clearing the manager singleton, as StandIn.start does, lets the next request be built
        // against the changed curServer.
        DefaultHttpJsonManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        sync(openList(feeds("ccccccccccc"), R.string.text_savedlist))
        assertEquals(app.getString(R.string.syncFailed), latestAlert())
    }

    @Test
    fun loginChecksAndAnswers() {
        val email = newEmail()
        registerOnServer(email, "secret1")
        val declined = StandIn.launch<LoginActivity>(Intent(app, LoginActivity::class.java)).get()
        // Declining the dialog shown at start finishes the login screen.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(declined.isFinishing)

        val login = StandIn.launch<LoginActivity>(Intent(app, LoginActivity::class.java)).get()
        // The email format is checked first, then the password (4 characters are refused, 7 pass),
        // and only then is the server asked. Local checks answer with a toast, the server with an
        // alert.
        submit(login, R.id.btn_login, "not-an-email", "secret1")
        assertEquals(app.getString(R.string.msg_invalidemail), ShadowToast.getTextOfLatestToast())
        submit(login, R.id.btn_login, email, "1234")
        assertEquals(app.getString(R.string.msg_passwordtoosimple), ShadowToast.getTextOfLatestToast())
        submit(login, R.id.btn_login, email, "wrong-1")
        assertEquals(app.getString(R.string.loginfailed), latestAlert())
        // A failed login leaves the stored Email empty.
        assertEquals("", Helper(app).loadStringData("Email"))

        submit(login, R.id.btn_login, email, "secret1")
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(email, Helper(app).loadStringData("Email"))
    }

    @Test
    fun registerChecksAndAnswers() {
        val email = newEmail()
        val register = StandIn.launch<RegisterActivity>(Intent(app, RegisterActivity::class.java)).get()
        // Register checks the format, the password and then that both passwords match, all before
        // any request.
        submit(register, R.id.btn_register, "not-an-email", "secret1", "secret1")
        assertEquals(app.getString(R.string.msg_invalidemail), ShadowToast.getTextOfLatestToast())
        submit(register, R.id.btn_register, email, "1234", "1234")
        assertEquals(app.getString(R.string.msg_passwordtoosimple), ShadowToast.getTextOfLatestToast())
        submit(register, R.id.btn_register, email, "secret1", "secret2")
        assertEquals(app.getString(R.string.msg_twopasswordnotmatch), ShadowToast.getTextOfLatestToast())

        // The email now exists on the server, so the same valid form gets the exists message.
        registerOnServer(email, "secret1")
        submit(register, R.id.btn_register, email, "secret1", "secret1")
        assertEquals(app.getString(R.string.msg_userexists), latestAlert())

        // A code the app has no text for: the message from the answer is what the alert shows.
        answering("""{"code":1001,"message":"registration is closed"}""") { base ->
            Global.instance().curServer = base
            submit(register, R.id.btn_register, newEmail(), "secret1", "secret1")
        }
        assertEquals("registration is closed", latestAlert())
        // A refused registration stores no Email.
        assertEquals("", Helper(app).loadStringData("Email"))
    }

    /**
     * Each FeedBean gets its id and the title "Video <id>".
     */
    private fun feeds(vararg ids: String) = ArrayList(ids.map { FeedBean().apply { id = it; title = "Video $it" } })

    /** The intent UgcActivity's list buttons build. */
    private fun openList(list: ArrayList<FeedBean>, title: Int): VideoListActivity {
        // StandIn.launch resolves this action and URI through the manifest, as Android resolves an
        // implicit intent.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.packageName + "altenor://videolist"))
        intent.putExtra("relatedList", list)
        intent.putExtra("PageTitle", app.getString(title))
        // 300 ms of app time lets the list bind its rows before any tap.
        return StandIn.launch<VideoListActivity>(intent).get().also { StandIn.run(300) }
    }

    private fun tapRow(screen: VideoListActivity, row: Int) {
        val items = screen.findViewById<RecyclerView>(R.id.items_list)
        // The holder is null for a row that isn't laid out, and the !! fails the test right here
        // in that case.
        items.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        StandIn.run(200)
    }

    private fun sync(screen: VideoListActivity) {
        // The sync button shows only on the saved list. Asserting this first keeps a click on a
        // hidden button from passing unnoticed.
        assertEquals(View.VISIBLE, screen.includBinding.ivTitleRight.visibility)
        screen.includBinding.ivTitleRight.performClick()
        settle { screen.progressDialog }
    }

    private fun submit(screen: Activity, button: Int, vararg fields: String) {
        // fields fill these in order: email, password, repeated password. A login passes only two.
        val ids = listOf(R.id.edt_name, R.id.edt_password, R.id.edt_re_password)
        fields.forEachIndexed { i, text -> screen.findViewById<EditText>(ids[i]).setText(text) }
        screen.findViewById<View>(button).performClick()
        // Only login and register have a progressDialog. For any other screen progress is null and
        // settle runs once.
        settle { (screen as? LoginActivity)?.progressDialog ?: (screen as? RegisterActivity)?.progressDialog }
    }

    /** Lets the server's answer land: runs the app until its progress dialog is gone (10 s at most). */
    private fun settle(progress: () -> android.app.Dialog?) {
        var left = 10_000L
        // A do-while, so the app always runs at least 100 ms. The limit allows at most 100 rounds.
        do {
            StandIn.run(100)
            left -= 100
        } while (progress()?.isShowing == true && left > 0)
    }

    /** The stored favourites, once the saves that a sync runs one after another (io thread, then main) have landed. */
    private fun savedFavs(): List<String> {
        // One second of app time lets both saves land before the file is read.
        StandIn.run(1000)
        return Historyservice(app, Common.localFavorite).readFile().items.map { it.id }
    }

    /**
     * Only the most recent alert is read, so each check must follow the action that raised it.
     */
    private fun latestAlert(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun dialogButton(which: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
        StandIn.run(100)
    }

    private fun newEmail() = "u${System.nanoTime()}@mail.example"

    /** An account made on the server stand-in, as another device would. */
    private fun registerOnServer(email: String, password: String) {
        // The password goes as its md5. A later app login with the plain "secret1" succeeds
        // against it, as loginChecksAndAnswers shows.
        val body = """{"action":"reg","name":"u","email":"$email","password":"${password.md5()}"}"""
        val request = Request.Builder().url(System.getProperty("altenor.server") + "updateUser")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // The answer is closed unread; only the account it creates matters.
        OkHttpClient().newCall(request).execute().close()
    }

    /** Runs [block] with the base URL of a server that gives every request [body]. */
    private fun answering(body: String, block: (String) -> Unit) {
        // Port 0 lets the system pick a free port, and only loopback listens.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val bytes = body.toByteArray()
            ex.responseHeaders.set("Content-Type", "application/json")
            // The length sent matches the bytes, so the client reads one complete JSON body.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            block("http://127.0.0.1:${server.address.port}/")
        } finally {
            // stop(0) shuts the server down at once, and finally runs it even when the block
            // throws.
            server.stop(0)
        }
    }
}
