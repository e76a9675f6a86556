/*
 * Builds a fixed, configuration-driven DataContract: producers and data set ids are parsed once
 * from comma-separated strings in the constructor, and every other setting is either passed
 * through or hard-coded. MockDataContractRepository creates one per getContract call and passes
 * itself, so getRepository leads callers back to it. Model calculation is always required and
 * multi-calculation never is.
 */
package org.brivobex.producer.server.domain.contract.mock;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.DataProducer;
import org.brivobex.producer.server.domain.contract.MultiCalcArgument;
import org.brivobex.utils.StringUtils;

final class MockDataContract implements DataContract {

    /**
     * Used with matches(), which tests the whole token, so only strings made entirely of the
     * digits 0-9 pass; "-1", " 4" and "4a" are all rejected.
     */
    private static final Pattern numberPattern=Pattern.compile("\\d+");

    private final String contractId;
    private final String jarUrl;
    private final String jarMd5;
    private final String anonymousField;
    private final int[] dataDicIds;

    private final DataProducer[] producers;

    private final MockDataContractRepository repository;

    public MockDataContract(String contractId
            , String contractProducers
            , String jarUrl
            , String jarMd5
            , String anonymousField
            , String dataDicIds
            , MockDataContractRepository repository){
        this.contractId=contractId;
        this.jarUrl=jarUrl;
        this.jarMd5=jarMd5;
        this.anonymousField=anonymousField;
        // Both arrays are parsed here once, and the getters return these same arrays, not copies.
        this.producers=this.ensureProducers(contractProducers);
        this.dataDicIds=this.ensureDataSetIds(dataDicIds);
        this.repository=repository;
    }

    private DataProducer[] ensureProducers(String producers){
        if(StringUtils.isNullOrEmpty(producers)){
            return emptyProducers;
        }
        return Arrays.stream(producers.split(","))
                .filter(StringUtils::isNotNullOrEmpty)
                .map(MockDataProducer::new)
                .toArray(MockDataProducer[]::new);
    }

    /**
     * Keeps only all-digit tokens and converts them, so "3,,x,12" gives [3, 12]. A digit run above
     * Integer.MAX_VALUE, such as "9999999999", passes the pattern, but Integer.valueOf then throws
     * NumberFormatException and the constructor fails.
     */
    private int[] ensureDataSetIds(String setIds){
        if(StringUtils.isNullOrEmpty(setIds)){
            return emptyInts;
        }
        Integer[] arr=Arrays.stream(setIds.split(","))
                .filter(StringUtils::isNotNullOrEmpty)
                .filter(s->numberPattern.matcher(s).matches())
                .map(Integer::valueOf)
                .toArray(Integer[]::new);

        // Unboxes by hand into a primitive array, because the stream produced boxed Integers.
        int l=arr.length;
        int[] buf=new int[l];
        for (int i=0;i<l;i++){
            buf[i]=arr[i];
        }
        return buf;
    }


    @Override
    public String getContractId() {
        return contractId;
    }

    @Override
    public DataProducer[] getProducers() {
        return producers;
    }

    @Override
    public boolean isRequiredModelCalculation() {
        return true;
    }

    @Override
    public String getJarResourceSha1Digest() {
        return jarMd5;
    }

    @Override
    public String getJarResourceUrl() {
        return jarUrl;
    }

    @Override
    public int[] getDataSetIds() {
        return dataDicIds;
    }

    @Override
    public boolean isRequiredMultiCalculation() {
        return false;
    }

    @Override
    public MultiCalcArgument[] getMultiCalculationArguments() {
        return emptyArgs;
    }

    @Override
    public int getMinimumMultiCalculationServerSize() {
        return 0;
    }

    @Override
    public String getAnonymousField() {
        return anonymousField;
    }

    /**
     * Fixed value; no configuration property feeds it.
     */
    @Override
    public int getMinimumObfuscateSize() {
        return 5;
    }

    @Override
    public DataContractRepository getRepository() {
        return repository;
    }

    private static final DataProducer[] emptyProducers=new DataProducer[0];
    private static final int[] emptyInts=new int[0];
    private static final MultiCalcArgument[] emptyArgs=new MultiCalcArgument[0];
}
