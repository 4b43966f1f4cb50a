/*
 * Builds a settings screen for the reader engine's math speech options (language, speech style,
 * verbosity, impairment, chemistry) and applies the stored choices to that engine. onCreate turns
 * the engine's comma-separated language list and numbered string resources into select rows, and
 * MultiFragment shows them; each row's callback writes the pick back to DataSyncService. When the
 * activity is destroyed and the fragment reports changes, updateLanguage and then setSettings read
 * those stored values and pass them to ThreadReaderAPI. Both apply functions sit in the companion
 * object, so they can be called without an instance of this screen.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.PhoneUtils
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.utils.Utils
import java.util.MissingResourceException
import javax.inject.Inject

class MathSettingsActivity : BaseActivity() {
  companion object {
    fun start(ctx: Context) {
      val intent = Intent(ctx, MathSettingsActivity::class.java)
      ctx.startActivity(intent)
    }

    /**
     * Passes the four stored numeric choices to the engine, converting each to Long.
     */
    fun setSettings(threadReaderAPI: ThreadReaderAPI, readerSettingsStorage: ReaderSettingsStorage, persistentStorageModel: PersistentStorageModel) {
      threadReaderAPI.ust_reader_math_setSpeechStyle(DataSyncService.settingsTextMathSpeechStyleGet().toLong())
      threadReaderAPI.ust_reader_math_setVerbosity(DataSyncService.settingsTextMathVerbosityGet().toLong())
      threadReaderAPI.ust_reader_math_setImpairment(DataSyncService.settingsTextMathImpairmentGet().toLong())
      threadReaderAPI.ust_reader_math_setChemistry(DataSyncService.settingsTextMathChemistryGet().toLong())
    }

    /**
     * An explicit stored language goes to the engine unchanged, but "auto" is resolved from the
     * current TTS voice. For a system voice, each code is looked up in the PhoneUtils maps and
     * kept as it is when it has no entry. With neither key present, language "xyz" and country
     * "ABC" give "xyz-ABC", and an empty country gives just "xyz".
     */
    fun updateLanguage(threadReaderAPI: ThreadReaderAPI, readerSettingsStorage: ReaderSettingsStorage, persistentStorageModel: PersistentStorageModel) {
      val language = StringUtils.toS(DataSyncService.settingsTextMathLanguageGet())
      val languageResultCode: String

      if (language != "auto") {
        languageResultCode = language
      } else {
        val voice = readerSettingsStorage.getTTSVoice()
        // With no voice selected, the literal "auto" is sent.
        if (voice == null) {
          languageResultCode = language
        } else if (voice.isSystemVoice()) {
          // Keeps the language part if only the country lookup fails
          var languageCode = language
          // If the language lookup itself throws, languageCode still holds "auto", so "auto" is
          // what gets sent.
          languageResultCode = try {
            languageCode = PhoneUtils.getLanguageCode3ToLanguageCodeMap()[voice.languageCode] ?: voice.languageCode
            if (voice.countryCode.isNotEmpty()) {
              val countryCode = PhoneUtils.getCountryCode3ToCountryCodeMap()[voice.countryCode] ?: voice.countryCode
              languageCode + "-" + countryCode
            } else {
              languageCode
            }
          } catch (e: Error) {
            e.localizedMessage?.let { Log.d(TAG, it) }
            languageCode
          } catch (e: MissingResourceException) {
            e.localizedMessage?.let { Log.d(TAG, it) }
            languageCode
          }
        } else {
          // For a non-system voice, the cached remote voice with the same id is used. If none is
          // found, both fields below stay null and the result is "auto".
          val rvoice = persistentStorageModel.getRemoteVoicesCached()?.find { v -> voice.voiceId == v.id }

          // Language preference order is iso_639_1, then makro_langauge, then iso_639_3; for the
          // country it is the two-letter code, then the three-letter one.
          var lang: String? = rvoice?.iso_639_1
          if (lang.isNullOrEmpty()) {
            lang = rvoice?.makro_langauge
            if (lang.isNullOrEmpty()) {
              lang = rvoice?.iso_639_3
            }
          }

          var country: String? = rvoice?.country_code_2
          if (country.isNullOrEmpty()) {
            country = rvoice?.country_code_3
          }

          // For example, no language with country "DE" gives "auto-DE", language "de" with no
          // country gives "de", and both present give "de-DE".
          languageResultCode = when {
            lang.isNullOrEmpty() && country.isNullOrEmpty() -> language
            lang.isNullOrEmpty() -> language + "-" + country
            country.isNullOrEmpty() -> lang
            else -> lang + "-" + country
          }
        }
      }
      threadReaderAPI.ust_reader_math_setLanguage(languageResultCode)
    }

    /**
     * Tag for the Log.d calls in updateLanguage.
     */
    val TAG = "MathSettingsActivity"
  }

  /**
   * Stays null until onCreate runs; onDestroy reads it to check for changes.
   */
  private var fragment: MultiFragment? = null

  @Inject
  lateinit var readerService: ReaderService

  @Inject
  lateinit var threadReaderAPI: ThreadReaderAPI

  @Inject
  lateinit var readerSettingsStorage: ReaderSettingsStorage

  @Inject
  lateinit var ttsService: TTSService

  /**
   * Injection runs at construction, so the lateinit fields are set before onCreate uses
   * threadReaderAPI.
   */
  init {
    Injector.get().inject(this)
  }

  val list: MutableList<Any> = ArrayList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // "auto" is placed first, and the engine's languages follow in the order it returns them.
    val languagesString = mutableListOf("auto")
    languagesString.addAll(threadReaderAPI.ust_reader_math_getLanguages().split(","))
    val displayableLanguages = languagesString.map {
      // Resource names use underscores, so "en-US" looks up "language_en_US". If that lookup
      // returns "", the label falls back to "en_US". The stored itemValue keeps the hyphen form.
      val language = it.replace("-", "_")
      if (language == "auto") {
        val value = Utils.getStringResourceByName(this, "general_$language")
        return@map SelectItemValueObject(value, it, null)
      }
      val value = Utils.getStringResourceByName(this, "language_$language")
      if (value != "") return@map SelectItemValueObject(value, it, null) else return@map SelectItemValueObject(language, it, null)
    }
    // The selected row is found by searching the list for the stored language string.
    list.add(SelectItemObject(resources.getString(R.string.bookMetaData_language), null, languagesString.indexOf(StringUtils.toS(DataSyncService.settingsTextMathLanguageGet())), displayableLanguages) { _, v -> DataSyncService.settingsTextMathLanguageSet(StringUtils.toA(v.itemValue as String)) })

    // For each numeric setting, the stored value is used as the selected index. The callback
    // stores the chosen object's position in its list.
    val speechStyleList = getMathList("math_speech_style", DataSyncService.settingsTextMathSpeechStyleCount())
    list.add(SelectItemObject(resources.getString(R.string.math_speech_style), null, DataSyncService.settingsTextMathSpeechStyleGet(), speechStyleList) { _, v -> DataSyncService.settingsTextMathSpeechStyleSet(speechStyleList.indexOf(v)) })

    val verbosityList = getMathList("math_verbosity", DataSyncService.settingsTextMathVerbosityCount())
    list.add(SelectItemObject(resources.getString(R.string.math_verbosity), null, DataSyncService.settingsTextMathVerbosityGet(), verbosityList) { _, v -> DataSyncService.settingsTextMathVerbositySet(verbosityList.indexOf(v)) })

    val impairmentList = getMathList("math_impairment", DataSyncService.settingsTextMathImpairmentCount())
    list.add(SelectItemObject(resources.getString(R.string.math_impairment), null, DataSyncService.settingsTextMathImpairmentGet(), impairmentList) { _, v -> DataSyncService.settingsTextMathImpairmentSet(impairmentList.indexOf(v)) })
    val chemistryList = getMathList("math_chemistry", DataSyncService.settingsTextMathChemistryCount())
    list.add(SelectItemObject(resources.getString(R.string.math_chemistry), null, DataSyncService.settingsTextMathChemistryGet(), chemistryList) { _, v -> DataSyncService.settingsTextMathChemistrySet(chemistryList.indexOf(v)) })

    fragment = MultiFragment.newInstance(list)
    replaceFragment(fragment as BaseFragment)
  }

  // Collects the localized titles "<prompt>_0".."<prompt>_<count>", skipping missing ones
  private fun getMathList(prompt: String, count: Int): List<SelectItemValueObject> {
    val list = mutableListOf<SelectItemValueObject>()
    // A negative count gives an empty list. Otherwise the inclusive range tries count+1 names;
    // count 2 tries _0, _1 and _2. Each item's value is its number i.
    if (count >= 0) {
      for (i in 0..count) {
        val title = Utils.getStringResourceByName(this, prompt + "_" + i)
        if (title != "") list.add(SelectItemValueObject(title, i, null))
      }
    }
    return list
  }

  /**
   * Combines a toolbar using the settings bar layout with an up arrow.
   */
  override fun baseActivityHelper(): BaseActivityHelper {
    return MultipleActivityHelper(
      ToolbarActivityHelper(R.layout.bar_activity_settings),
      ProvideUpArrowActivityHelper(),
    )
  }

  /**
   * Settings reach the engine only when the fragment reports edits, with the language applied
   * before the numeric options. Leaving the screen without changes sends nothing.
   */
  override fun onDestroy() {
    var settingsDirty = false
    val _fragment = fragment
    if (_fragment != null && _fragment.isDirty()) {
      settingsDirty = true
    }

    if (settingsDirty) {
      updateLanguage(threadReaderAPI, readerSettingsStorage, persistentStorageModel)
      setSettings(threadReaderAPI, readerSettingsStorage, persistentStorageModel)
    }
    super.onDestroy()
  }
}
