package org.brivobex.eos.rpc;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;

import org.bitcoinj.core.Utils;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.domain.transaction.UnSignTransaction;

/**
 * The node's binary form of a transaction, as far as a signature covers it:
 * expiration (uint32, seconds since 1970 UTC), ref_block_num (uint16), ref_block_prefix (uint32),
 * max_net_usage_words (varuint32), max_cpu_usage_ms (uint8), delay_sec (varuint32), then
 * context_free_actions (varuint32 count, always 0), actions (varuint32 count, each: account and
 * name as uint64 names, varuint32 count of (actor, permission) uint64 names, data as varuint32
 * length + the bytes of its hex), transaction_extensions (varuint32 count, always 0). Integers are
 * little-endian; varuint32 is 7 bits a byte, low bits first, high bit set on all but the last.
 */
final class TransactionPacker {

    private TransactionPacker() {
    }

    static byte[] pack(UnSignTransaction transaction) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The expiration has no zone and is read as UTC, then packed as 4 bytes of epoch seconds.
        // A string carrying an offset fails to parse.
        long expiration = LocalDateTime.parse(transaction.getExpiration()).toEpochSecond(ZoneOffset.UTC);
        writeLE(out, expiration, 4);
        writeLE(out, transaction.getRefBlockNum(), 2);
        writeLE(out, transaction.getRefBlockPrefix(), 4);
        writeVarUint(out, transaction.getMaxNetUsageWords());
        writeLE(out, transaction.getMaxCpuUsageMs(), 1);
        writeVarUint(out, transaction.getDelaySec());
        // context_free_actions count.
        writeVarUint(out, 0);

        List<Action> actions = transaction.getActions();
        writeVarUint(out, actions.size());
        for (Action action : actions) {
            writeLE(out, name(action.getAccount()), 8);
            writeLE(out, name(action.getName()), 8);
            List<Authorizer> authorization = action.getAuthorization();
            writeVarUint(out, authorization.size());
            for (Authorizer authorizer : authorization) {
                writeLE(out, name(authorizer.getActor()), 8);
                writeLE(out, name(authorizer.getPermission()), 8);
            }
            // Data must already be hex, as abi_json_to_bin returns it. A non-String value fails
            // the cast, and null packs as zero-length data.
            String hex = (String) action.getData();
            byte[] data = hex == null ? new byte[0] : Utils.HEX.decode(hex);
            writeVarUint(out, data.length);
            out.write(data, 0, data.length);
        }
        // transaction_extensions count.
        writeVarUint(out, 0);
        return out.toByteArray();
    }

    /**
     * An account or action name as the node's uint64: up to 12 characters of ".1-5a-z" at 5 bits
     * each from the top, and a 13th at 4 bits.
     */
    static long name(String text) {
        long value = 0;
        // Names shorter than 13 characters are padded with '.' (0). Characters past the 13th are
        // ignored, and unknown characters count as '.'.
        for (int i = 0; i <= 12; i++) {
            long c = i < text.length() ? symbol(text.charAt(i)) : 0;
            if (i < 12) {
                value |= (c & 0x1f) << (64 - 5 * (i + 1));
            } else {
                // The 13th character keeps only 4 bits, so only '.', '1'-'5' and 'a'-'j' (at most
                // 15) survive there intact.
                value |= c & 0x0f;
            }
        }
        return value;
    }

    /**
     * '.' and anything else map to 0, '1'-'5' to 1-5, and 'a'-'z' to 6-31.
     */
    private static int symbol(char c) {
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 6;
        }
        if (c >= '1' && c <= '5') {
            return c - '1' + 1;
        }
        return 0;
    }

    private static void writeLE(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            // Bytes past size are dropped, so a value beyond the field's range is cut to its low
            // bytes.
            out.write((int) (value >>> (8 * i)) & 0xff);
        }
    }

    private static void writeVarUint(ByteArrayOutputStream out, long value) {
        // For example, 300 packs as 0xAC 0x02: the low 7 bits with the high bit set, then 300 >>>
        // 7 = 2.
        while (value >= 0x80) {
            out.write((int) (value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
