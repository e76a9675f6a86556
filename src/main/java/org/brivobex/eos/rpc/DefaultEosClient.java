package org.brivobex.eos.rpc;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.Map;

import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.brivobex.eos.crypto.EosSignatureProcessor;
import org.brivobex.eos.crypto.KeyFormatTransformer;
import org.brivobex.eos.domain.ChainInfo;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.SignedTransaction;
import org.brivobex.eos.domain.transaction.UnSignTransaction;
import org.brivobex.eos.domain.transaction.UnpushedTransaction;
import org.brivobex.eos.rpc.api.EosApi;

/**
 * EosClient over the node's chain API; transactions are signed here, never by the node.
 */
public class DefaultEosClient implements EosClient {

    /**
     * How long a built transaction stays valid; it may be signed and pushed elsewhere later, and
     * the node takes up to an hour.
     */
    private static final long EXPIRATION_SECONDS = 300;

    /**
     * No fraction and no zone, the form UnSignTransaction expects; the time given is UTC.
     */
    private static final DateTimeFormatter EXPIRATION_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final EosApi api;

    public DefaultEosClient(EosApi api) {
        this.api = api;
    }

    @Override
    public ChainInfo getChainInfo() {
        return api.getChainInfo();
    }

    @Override
    public Account getAccount(String accountName) {
        return api.getAccount(accountName);
    }

    @Override
    public TableRowResult getTableRow(TableRow request) {
        return api.getTableRows(request);
    }

    @Override
    public BlockInfo getBlock(long blockNumber) {
        return api.getBlock(blockNumber);
    }

    /**
     * The transaction refers to the node's head block (ref_block_num is its number's low 16 bits,
     * ref_block_prefix bytes 8–11 of its id read little-endian) and expires EXPIRATION_SECONDS
     * from now.
     */
    @Override
    public UnSignTransaction invokeContract(Action action, Map<String, Object> data) {
        // A fresh Action, so the caller's is left untouched; its authorization list is shared.
        Action call = new Action();
        call.setAccount(action.getAccount());
        call.setName(action.getName());
        call.setAuthorization(action.getAuthorization());
        // The node packs the arguments by the contract's ABI; that packed form becomes the action
        // data.
        call.setData(api.abiJsonToBin(action.getAccount(), action.getName(), data));

        ChainInfo info = api.getChainInfo();
        UnSignTransaction transaction = new UnSignTransaction();
        // Truncating drops the part of a second the pattern cannot show; e.g. 11:56:30.7 gives
        // 12:01:30.
        LocalDateTime expiration = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).plusSeconds(EXPIRATION_SECONDS);
        transaction.setExpiration(expiration.format(EXPIRATION_FORMAT));
        // E.g. head 0x0012ABCD gives 0xABCD, 43981.
        transaction.setRefBlockNum((int) (info.getHeadBlockNum() & 0xFFFF));
        // readUint32 reads 4 bytes little-endian from offset 8; bytes 01 02 03 04 there give
        // 0x04030201.
        transaction.setRefBlockPrefix(Utils.readUint32(Utils.HEX.decode(info.getHeadBlockId()), 8));
        transaction.setActions(Collections.singletonList(call));
        return transaction;
    }

    @Override
    public String invokeContract(Action action, Map<String, Object> data, String privateKey) {
        // Asks the node for chain info twice: once for the reference block, once for the chain id.
        SignedTransaction signed = signTransactionLocally(invokeContract(action, data), privateKey);
        return pushTransaction(signed.toUnpushedTransaction());
    }

    /**
     * Signs SHA-256(chain id + packed transaction + 32 zero bytes), the node's signing digest for
     * a transaction without context-free data; the chain id is read from the node.
     */
    @Override
    public SignedTransaction signTransactionLocally(UnSignTransaction transaction, String privateKey) {
        // The chain id comes from whatever node api points at, so the signature holds only on that
        // node's chain.
        byte[] chainId = Utils.HEX.decode(api.getChainInfo().getChainId());
        byte[] packed = TransactionPacker.pack(transaction);
        // The last 32 bytes stay zero from the array's creation.
        byte[] digest = new byte[chainId.length + packed.length + 32];
        System.arraycopy(chainId, 0, digest, 0, chainId.length);
        System.arraycopy(packed, 0, digest, chainId.length, packed.length);

        // A WIF that does not parse throws IllegalArgumentException before anything is signed.
        String signature = new EosSignatureProcessor().signHash(
            Sha256Hash.of(digest),
            new KeyFormatTransformer().fromWifToPrivateKey(privateKey)
        );
        // One key gives one signature.
        return new SignedTransaction(transaction, Collections.singletonList(signature));
    }

    @Override
    public String pushTransaction(UnpushedTransaction transaction) {
        return api.pushTransaction(transaction);
    }
}
