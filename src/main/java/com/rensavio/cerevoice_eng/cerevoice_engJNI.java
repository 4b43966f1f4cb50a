/*
 * Declares the Java entry points of a native speech engine library as static native methods, all
 * bound through JNI. The native library must be loaded before the first call, or that call throws
 * UnsatisfiedLinkError. The methods fall into groups: engine creation, loading and voice queries;
 * per-channel speaking, interruption and file output; audio buffer access to samples and
 * transcription entries; RIFF output; version queries; and field accessors for the CPRCEN_wav,
 * CPRC_abuf_trans and CPTP_fixedbuf structures. Native objects travel as long handles, and the
 * class itself keeps no state.
 */
package com.rensavio.cerevoice_eng;

public class cerevoice_engJNI {
  /**
   * JNI binds each method by its exact name and signature, so renaming a method or changing a
   * parameter type breaks the link at call time. The long returned here is the handle that the
   * CPRCEN_wav accessors and delete_CPRCEN_wav take. The Java garbage collector does not release
   * memory allocated on the native side.
   */
  public final static native long new_CPRCEN_wav();
  public final static native void delete_CPRCEN_wav(long jarg1);
  /**
   * Each struct field has a _get and _set pair that takes the raw handle plus the wrapper object.
   * The wavdata field is read and written as a long rather than as a Java array.
   */
  public final static native int CPRCEN_wav_sample_rate_get(long jarg1, CPRCEN_wav jarg1_);
  public final static native void CPRCEN_wav_sample_rate_set(long jarg1, CPRCEN_wav jarg1_, int jarg2);
  public final static native int CPRCEN_wav_size_get(long jarg1, CPRCEN_wav jarg1_);
  public final static native void CPRCEN_wav_size_set(long jarg1, CPRCEN_wav jarg1_, int jarg2);
  public final static native long CPRCEN_wav_wavdata_get(long jarg1, CPRCEN_wav jarg1_);
  public final static native void CPRCEN_wav_wavdata_set(long jarg1, CPRCEN_wav jarg1_, long jarg2);
  /**
   * These loaders take the engine handle, an int channel and one or two strings, and report back
   * through an int.
   */
  public final static native int CPRCEN_engine_load_channel_abbreviation(long jarg1, int jarg2, String jarg3, String jarg4);
  public final static native int CPRCEN_engine_load_channel_lexicon(long jarg1, int jarg2, String jarg3, String jarg4);
  public final static native int CPRCEN_engine_load_channel_pls(long jarg1, int jarg2, String jarg3, String jarg4);
  public final static native int CPRCEN_engine_load_channel_pbreak(long jarg1, int jarg2, String jarg3);
  public final static native int CPRCEN_engine_load_user_abbreviations(long jarg1, int jarg2, String jarg3);
  public final static native int CPRCEN_engine_load_user_lexicon(long jarg1, int jarg2, String jarg3);
  /**
   * Voice queries work on the engine handle, either alone or with an int voice index.
   * get_voice_file_info is the only query in this group that takes no engine handle, just two
   * strings.
   */
  public final static native int CPRCEN_engine_get_max_voice_index(long jarg1);
  public final static native int CPRCEN_engine_get_voice_count(long jarg1);
  public final static native int CPRCEN_engine_valid_voice_index(long jarg1, int jarg2);
  public final static native String CPRCEN_engine_get_voice_file_info(String jarg1, String jarg2);
  public final static native String CPRCEN_engine_get_voice_info(long jarg1, int jarg2, String jarg3);
  public final static native int CPRCEN_engine_get_audio_library_size(long jarg1, int jarg2);
  public final static native String CPRCEN_engine_get_audio_library_name(long jarg1, int jarg2, int jarg3);
  public final static native String CPRCEN_engine_get_audio_library_description(long jarg1, int jarg2, int jarg3);
  /**
   * The result comes back as a long handle rather than as Java data.
   */
  public final static native long CPRCEN_engine_speak(long jarg1, String jarg2);
  public final static native int CPRCEN_engine_speak_to_file(long jarg1, String jarg2, String jarg3);
  public final static native int CPRCEN_engine_clear(long jarg1);
  public final static native long CPRCEN_engine_cptr2abuf(long jarg1);
  public final static native int CPRCEN_engine_channel_close(long jarg1, int jarg2);
  /**
   * Blocking and non-blocking speak take the same parameters (engine handle, channel, text and two
   * ints), and both return a long handle.
   */
  public final static native long CPRCEN_engine_channel_speak(long jarg1, int jarg2, String jarg3, int jarg4, int jarg5);
  public final static native long CPRCEN_engine_channel_speak_non_blocking(long jarg1, int jarg2, String jarg3, int jarg4, int jarg5);
  /**
   * The legacy variant takes one extra trailing int on top of the same arguments as
   * channel_interrupt. The float in fifth position is the only non-integer number among the
   * channel calls.
   */
  public final static native long CPRCEN_engine_channel_interrupt(long jarg1, int jarg2, String jarg3, int jarg4, float jarg5, int jarg6, int jarg7);
  public final static native long CPRCEN_engine_channel_interrupt_legacy(long jarg1, int jarg2, String jarg3, int jarg4, float jarg5, int jarg6, int jarg7, int jarg8);
  /**
   * The three file-output modes take identical arguments, so picking the wrong one compiles
   * without complaint. channel_no_file takes only the engine and the channel.
   */
  public final static native int CPRCEN_engine_channel_to_file(long jarg1, int jarg2, String jarg3, int jarg4);
  public final static native int CPRCEN_engine_channel_append_to_file(long jarg1, int jarg2, String jarg3, int jarg4);
  public final static native int CPRCEN_engine_channel_force_append_to_file(long jarg1, int jarg2, String jarg3, int jarg4);
  public final static native int CPRCEN_engine_channel_no_file(long jarg1, int jarg2);
  /**
   * Several String parameters sit in a row here and in the loaders that follow, so their order is
   * checked only by position.
   */
  public final static native int CPRCEN_engine_load_voice(long jarg1, String jarg2, String jarg3, int jarg4, String jarg5, String jarg6, String jarg7, String jarg8);
  /**
   * engine_new, engine_load and engine_load_config are the engine calls that return a long without
   * taking one. CPRCEN_engine_delete, near the end of the list, takes a long and returns nothing.
   */
  public final static native long CPRCEN_engine_new();
  public final static native long CPRCEN_engine_load(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int CPRCEN_engine_load_voice_licensestr(long jarg1, String jarg2, String jarg3, String jarg4, String jarg5, int jarg6);
  public final static native long CPRCEN_engine_load_config(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native int CPRCEN_engine_open_default_channel(long jarg1);
  public final static native int CPRCEN_engine_open_channel(long jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int CPRCEN_engine_open_channel_with_voice(long jarg1, int jarg2);
  /**
   * Registration passes two long values after the channel; clear_callback takes only the engine
   * and the channel.
   */
  public final static native int CPRCEN_engine_set_callback(long jarg1, int jarg2, long jarg3, long jarg4);
  public final static native int CPRCEN_engine_clear_callback(long jarg1, int jarg2);
  public final static native int CPRCEN_engine_unload_voice(long jarg1, int jarg2);
  public final static native int CPRCEN_channel_get_voice_index(long jarg1, int jarg2);
  public final static native String CPRCEN_channel_get_voice_info(long jarg1, int jarg2, String jarg3);
  public final static native int CPRCEN_engine_channel_reset(long jarg1, int jarg2);
  public final static native long CPRCEN_engine_get_channel_userdata(long jarg1, int jarg2);
  public final static native String CPRCEN_engine_chan_get_last_spurt(long jarg1, int jarg2);
  public final static native int CPRCEN_channel_set_phone_min_max(long jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int CPRCEN_channel_set_pipe_length(long jarg1, int jarg2, int jarg3);
  public final static native int CPRCEN_channel_synth_type_usel(long jarg1, int jarg2);
  /**
   * Audio buffer calls take the buffer handle as their first argument. CPRC_abuf_delete takes that
   * handle and returns nothing.
   */
  public final static native long CPRC_abuf_wav_mk_data(long jarg1);
  public final static native long CPRC_abuf_wav_data(long jarg1);
  public final static native int CPRC_abuf_wav_mk(long jarg1);
  public final static native int CPRC_abuf_wav_sz(long jarg1);
  public final static native int CPRC_abuf_wav_srate(long jarg1);
  public final static native int CPRC_abuf_wav_done(long jarg1);
  public final static native void CPRC_abuf_delete(long jarg1);
  public final static native int CPRC_abuf_trans_mk(long jarg1);
  public final static native int CPRC_abuf_trans_sz(long jarg1);
  /**
   * Reads one sample at an int position as a Java short, a signed 16-bit value from -32768 to
   * 32767.
   */
  public final static native short CPRC_abuf_wav(long jarg1, int jarg2);
  /**
   * Returns the transcription entry at an int position as a long handle, not as a wrapper object.
   */
  public final static native long CPRC_abuf_get_trans(long jarg1, int jarg2);
  public final static native int CPRC_abuf_trans_done(long jarg1);
  /**
   * Follows the same new/delete and get/set pattern as CPRCEN_wav. The plain-named methods further
   * down, such as CPRC_abuf_trans_type, take the same two arguments as the _get accessors but have
   * no _set counterpart.
   */
  public final static native long new_CPRC_abuf_trans();
  public final static native void delete_CPRC_abuf_trans(long jarg1);
  public final static native int CPRC_abuf_trans_type_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_type_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_start_sample_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_start_sample_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_end_sample_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_end_sample_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_len_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_len_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_disney_viseme_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_disney_viseme_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_sapi_viseme_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_sapi_viseme_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_sapi_phoneid_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_sapi_phoneid_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_mac_phoneid_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_mac_phoneid_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native String CPRC_abuf_trans_phone_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_phone_set(long jarg1, CPRC_abuf_trans jarg1_, String jarg2);
  public final static native String CPRC_abuf_trans_name_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_name_set(long jarg1, CPRC_abuf_trans jarg1_, String jarg2);
  public final static native float CPRC_abuf_trans_start_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_start_set(long jarg1, CPRC_abuf_trans jarg1_, float jarg2);
  public final static native float CPRC_abuf_trans_end_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_end_set(long jarg1, CPRC_abuf_trans jarg1_, float jarg2);
  /**
   * stress travels as a Java char, an unsigned 16-bit value, while CPRC_abuf_trans_phone_stress
   * further down returns an int.
   */
  public final static native char CPRC_abuf_trans_stress_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_stress_set(long jarg1, CPRC_abuf_trans jarg1_, char jarg2);
  public final static native int CPRC_abuf_trans_sylval_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_sylval_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  public final static native int CPRC_abuf_trans_pidx_get(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native void CPRC_abuf_trans_pidx_set(long jarg1, CPRC_abuf_trans jarg1_, int jarg2);
  /**
   * copy takes one long handle and append takes two, and each returns a long.
   */
  public final static native long CPRC_abuf_copy(long jarg1);
  /**
   * The only Java array parameter in the class; the caller allocates the byte array and passes it
   * together with an int.
   */
  public final static native int CPRC_abuf_to_bytearray(long jarg1, byte[] jarg2, int jarg3);
  public final static native long CPRC_abuf_append(long jarg1, long jarg2);
  public final static native int CPRC_abuf_added_wav_sz(long jarg1);
  public final static native int CPRC_abuf_trans_mac_phoneid(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_sapi_phoneid(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_sapi_viseme(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_disney_viseme(long jarg1, CPRC_abuf_trans jarg1_);
  /**
   * Each of the four future calls takes a single long handle.
   */
  public final static native long CPRC_abuf_future_get(long jarg1);
  public final static native long CPRC_abuf_future_copy(long jarg1);
  public final static native int CPRC_abuf_future_status(long jarg1);
  public final static native void CPRC_abuf_future_delete(long jarg1);
  public final static native int CPRC_abuf_trans_end_sample(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_type(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native String CPRC_abuf_trans_name(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native float CPRC_abuf_trans_start(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_start_sample(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native float CPRC_abuf_trans_end(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native int CPRC_abuf_trans_phone_stress(long jarg1, CPRC_abuf_trans jarg1_);
  public final static native long CPRC_abuf_extract(long jarg1, int jarg2, int jarg3);
  /**
   * The RIFF calls save, append and save_trans take a long handle and a string, while riff_buffer
   * takes a handle and returns a long.
   */
  public final static native int CPRC_riff_save(long jarg1, String jarg2);
  public final static native long CPRC_riff_buffer(long jarg1);
  public final static native int CPRC_riff_append(long jarg1, String jarg2);
  public final static native int CPRC_riff_save_trans(long jarg1, String jarg2);
  /**
   * Version queries take no handle, so they can be called before any engine exists, once the
   * library is loaded.
   */
  public final static native int CPRCEN_major_version();
  public final static native int CPRCEN_minor_version();
  public final static native int CPRCEN_revision_number();
  /**
   * The double underscore in _size and _buffer is part of the method names JNI binds to and must
   * stay exactly as written.
   */
  public final static native int CPTP_fixedbuf__size_get(long jarg1, CPTP_fixedbuf jarg1_);
  public final static native void CPTP_fixedbuf__size_set(long jarg1, CPTP_fixedbuf jarg1_, int jarg2);
  public final static native long CPTP_fixedbuf__buffer_get(long jarg1, CPTP_fixedbuf jarg1_);
  public final static native void CPTP_fixedbuf__buffer_set(long jarg1, CPTP_fixedbuf jarg1_, long jarg2);
  public final static native long new_CPTP_fixedbuf();
  public final static native void delete_CPTP_fixedbuf(long jarg1);
  /**
   * Two release calls exist for CPTP_fixedbuf: delete_CPTP_fixedbuf takes only the handle, and
   * CPTP_fixedbuf_delete also takes the wrapper object.
   */
  public final static native void CPTP_fixedbuf_delete(long jarg1, CPTP_fixedbuf jarg1_);
  public final static native void CPRCEN_engine_delete(long jarg1);
  public final static native long CPRCEN_engine_cptr(long jarg1);
}
