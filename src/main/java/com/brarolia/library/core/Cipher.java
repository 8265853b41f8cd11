/*
 * Base of the per-connection lock protocol. Each instance is tied to one Device for its lifetime
 * and holds the BluetoothGatt handle only between service discovery and disconnection. Every
 * command method here answers its callback at once, on the caller's thread, with code UNSUPPORTED
 * and the text LockErrorMessages gives for it. It reads none of its arguments and writes nothing
 * to the GATT. Callbacks that carry more than a code and text get fixed 0, 0L, null or -1 in the
 * extra slots, so callers must check the code before using them.
 */
package com.brarolia.library.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarolia.library.ble.AckCallback;
import com.brarolia.library.ble.AddCardModeCallback;
import com.brarolia.library.ble.AntiLockCallback;
import com.brarolia.library.ble.AppServices;
import com.brarolia.library.ble.CardNotifyCallback;
import com.brarolia.library.ble.CharWidthCallback;
import com.brarolia.library.ble.CommandCallback;
import com.brarolia.library.ble.DataCommandCallback;
import com.brarolia.library.ble.DualFlagCommandCallback;
import com.brarolia.library.ble.ElectronicLockCallback;
import com.brarolia.library.ble.EnableCallback;
import com.brarolia.library.ble.EncryptedResultCallback;
import com.brarolia.library.ble.EncryptedWidthCallback;
import com.brarolia.library.ble.FingerprintModeCallback;
import com.brarolia.library.ble.HandshakeCallback;
import com.brarolia.library.ble.ImageUploader;
import com.brarolia.library.ble.IndexedCommandCallback;
import com.brarolia.library.ble.IndexedOpenToneCallback;
import com.brarolia.library.ble.InfoCallback;
import com.brarolia.library.ble.KeyInfoCallback;
import com.brarolia.library.ble.KeyLevelCallback;
import com.brarolia.library.ble.KeyedCommandCallback;
import com.brarolia.library.ble.LevelCallback;
import com.brarolia.library.ble.LogOverviewCallback;
import com.brarolia.library.ble.MessageCallback;
import com.brarolia.library.ble.NamedCommandCallback;
import com.brarolia.library.ble.NamedFlagCallback;
import com.brarolia.library.ble.NormalOpenCallback;
import com.brarolia.library.ble.OpenToneCallback;
import com.brarolia.library.ble.OptionCallback;
import com.brarolia.library.ble.PacketCallback;
import com.brarolia.library.ble.PasswordChangeCallback;
import com.brarolia.library.ble.QuadFlagCallback;
import com.brarolia.library.ble.QuadOptionCallback;
import com.brarolia.library.ble.QueryTask;
import com.brarolia.library.ble.RawCommandCallback;
import com.brarolia.library.ble.RecordCallback;
import com.brarolia.library.ble.RequestCallback;
import com.brarolia.library.ble.ResultCommandCallback;
import com.brarolia.library.ble.StatusCommandCallback;
import com.brarolia.library.ble.SwitchCallback;
import com.brarolia.library.ble.TimedCommandCallback;
import com.brarolia.library.ble.TimestampCommandCallback;
import com.brarolia.library.ble.ToggleCallback;
import com.brarolia.library.ble.TriByteCommandCallback;
import com.brarolia.library.ble.TwoByteCommandCallback;
import com.brarolia.library.module.Device;
import com.brarolia.library.storage.LockErrorMessages;

/**
 * The lock protocol a connected device speaks, one subclass per protocol version (CipherFactory
 * picks it). Stand-in for the lock vendor's protocol (a device this build cannot drive): the
 * connection events are received, and every command answers at once with UNSUPPORTED
 * ("不支持此指令").
 */
public abstract class Cipher {

    /**
     * Negative error code returned by every default command here; since 0 means success, a caller
     * testing for zero treats each of these answers as a failure.
     */
    public static final int UNSUPPORTED = -101;

    /**
     * Final, so the lock this protocol talks to is fixed at construction; it is not null-checked
     * here.
     */
    public final Device device;
    /**
     * Public and mutable. It is null until onServicesDiscovered stores the handle, and null again
     * after onDisconnected, so code reading it outside that window must expect null.
     */
    public BluetoothGatt gatt;

    /**
     * Protected, and the class is abstract, so an instance can only come from a subclass passing
     * the Device it belongs to.
     */
    protected Cipher(Device device) {
        this.device = device;
    }

    /**
     * Static, so it needs no connection; it asks LockErrorMessages for the text on each call
     * rather than keeping a copy.
     */
    public static String message() {
        return LockErrorMessages.getMessage(UNSUPPORTED);
    }

    /**
     * Only records the handle; no characteristic is looked up and no notification is enabled here.
     * An override that skips super leaves gatt null.
     */
    public void onServicesDiscovered(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * The default drops every notification and does not keep value, so nothing reaches any
     * callback unless a subclass overrides this.
     */
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /**
     * Clears only the handle; device and the two listener fields stay as they were, so listeners
     * remain set after a disconnect.
     */
    public void onDisconnected() {
        gatt = null;
    }

    /** Notifications of the card reader on new fingerprints (total, index) and cards (total). */
    public AppServices fingerprintListener;
    /**
     * Left null by this class and not invoked by any default method here; an assignment stays
     * until it is replaced.
     */
    public CardNotifyCallback cardNotifyListener;

    /**
     * Calls onResult synchronously before returning, so a caller expecting a later answer already
     * has it when this call ends. data is not read, and a null callback throws
     * NullPointerException.
     */
    public void sendCommand(byte[] data, CommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendAckCommand(byte[] data, AckCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * requestId, first and second are ignored like data; whatever values are passed, the answer is
     * the same UNSUPPORTED pair.
     */
    public void sendTriByteCommand(int requestId, int first, int second, byte[] data, TriByteCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * The flag does not change the outcome: true and false both produce UNSUPPORTED.
     */
    public void sendToggleCommand(boolean flag, byte[] data, ToggleCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendSwitchCommand(boolean flag, byte[] data, SwitchCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendEnableCommand(boolean flag, byte[] data, EnableCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendOptionCommand(boolean flag, byte[] data, OptionCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendTwoByteCommand(int requestId, byte[] data, TwoByteCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * None of the three flags is checked and ieee is not read, so a null ieee is accepted without
     * error.
     */
    public void sendDualFlagCommand(boolean f1, boolean f2, boolean f3, String ieee, byte[] data, DualFlagCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * width, text and padChar are not read: width 8 with text "12" and padChar "0" still yields
     * only UNSUPPORTED and its text.
     */
    public void sendCharWidthCommand(int width, String text, String padChar, byte[] data, CharWidthCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendQuadFlagCommand(boolean f1, boolean f2, boolean f3, boolean f4, byte[] data, QuadFlagCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendQuadOptionCommand(boolean f1, boolean f2, boolean f3, boolean f4, byte[] data, QuadOptionCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * No request is made; total and index both come back as 0.
     */
    public void sendAppServices(AppServices callback) {
        callback.onResult(UNSUPPORTED, message(), 0, 0);
    }

    public void sendCallback(InfoCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendStatusCommand(byte[] data, StatusCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendResultCommand(byte[] data, ResultCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * timestamp is not checked, and the LockLog slot is null, so a caller must not read it unless
     * code is 0.
     */
    public void sendTimestampCommand(long timestamp, byte[] data, TimestampCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message(), null);
    }

    public void sendEncryptedWidth(byte[] data, EncryptedWidthCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendKeyLevel(byte[] data, KeyLevelCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendMoreLevel(byte[] data, LevelCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * Takes no data, unlike sendMoreLevel, yet gives the same UNSUPPORTED answer.
     */
    public void requestMoreLevel(LevelCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendDataCommand(byte[] data, DataCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendDataRequest(byte[] data, DataCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendIndexedDataCommand(int requestId, byte[] data, DataCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendKeyedCommand(byte[] data, byte[] key, KeyedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendIndexedCommand(int requestId, byte[] data, IndexedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendIndexedCommandWithIndex(int requestId, byte[] data, int index, IndexedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * The three counts arrive as 0, which only the code tells apart from a lock holding no cards,
     * fingerprints or passwords.
     */
    public void sendSettingCommand(byte[] data, QueryTask callback) {
        callback.onResult(UNSUPPORTED, message(), 0, 0, 0);
    }

    public void sendTimedCommand(int requestId, int first, byte[] data, TimedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendPacket(byte[] data, PacketCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * Battery and lockInterface come back as 0 and both version strings as null; a caller showing
     * the version must check code first.
     */
    public void sendRawCommand(byte[] data, RawCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message(), 0, null, null, 0);
    }

    public void sendMessage(byte[] data, MessageCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * The four string and byte-array slots are null and state is -1.
     */
    public void sendNamedFlagCommand(boolean flag, String ieee, byte[] data, NamedFlagCallback callback) {
        callback.onResult(UNSUPPORTED, message(), null, null, null, null, -1);
    }

    public void sendHandshakeData(byte[] key, HandshakeCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendHandshake(HandshakeCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * battery is -1 here, while other callbacks in this class use 0 for numbers they do not fill.
     */
    public void sendRequest(byte[] key, RequestCallback callback) {
        callback.onResult(UNSUPPORTED, message(), -1);
    }

    /**
     * state is -1; writeParkLockCommand below answers the same way.
     */
    public void writeEncryptedCommand(byte[] key, EncryptedResultCallback callback) {
        callback.onResult(UNSUPPORTED, message(), -1);
    }

    public void writeParkLockCommand(byte[] key, EncryptedResultCallback callback) {
        callback.onResult(UNSUPPORTED, message(), -1);
    }

    public void writeCommand(byte[] key, ResultCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendIndexedCommandWithLength(int cardId, byte[] key, int length, IndexedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendRecordData(byte[] data, RecordCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * Both card counts are 0 and both byte arrays are null.
     */
    public void sendIndexedData(byte[] data, ImageUploader callback) {
        callback.onResult(UNSUPPORTED, message(), 0, 0, null, null);
    }

    public void sendIndexedRequest(int time, byte[] key, ResultCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendNormalOpenCommand(boolean mode, byte[] key, NormalOpenCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendElectronicLockCommand(boolean status, byte[] key, ElectronicLockCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendOpenToneCommand(boolean open, byte[] key, OpenToneCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendAntiLockAlarmCommand(boolean open, byte[] key, AntiLockCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendOpenToneVolumeCommand(int mode, byte[] key, IndexedOpenToneCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * password is never read, and random comes back as 0 whatever the random flag asks for.
     */
    public void sendNamedCommand(boolean useAdminToken, boolean type, boolean random, String password, byte[] key, NamedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message(), 0);
    }

    public void sendTextCommand(int type, String oldPassword, String newPassword, byte[] key, PasswordChangeCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    public void sendAddCardModeCommand(boolean type, boolean manage, boolean unlock, boolean status, byte[] key, AddCardModeCallback callback) {
        callback.onResult(UNSUPPORTED, message());
    }

    /**
     * cardNo is 0 in the answer.
     */
    public void sendFingerprintModeCommand(boolean type, boolean manage, boolean unlock, boolean status, byte[] key, FingerprintModeCallback callback) {
        callback.onResult(UNSUPPORTED, message(), 0);
    }

    /**
     * number is 0 and keyList is null, not an empty list, so iterating it without checking code
     * throws NullPointerException.
     */
    public void sendTripleIndexedCommand(int mode, int wavelet, int keyType, byte[] key, KeyInfoCallback callback) {
        callback.onResult(UNSUPPORTED, message(), 0, null);
    }

    /**
     * Both counts are long zeros, so a caller deriving pages from logPageCount gets none.
     */
    public void requestLogOverview(byte[] key, LogOverviewCallback callback) {
        callback.onResult(UNSUPPORTED, message(), 0L, 0L);
    }
}
