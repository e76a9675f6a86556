package org.brivobex.producer.server.domain.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

public final class AnonymousDataResolver extends AbstractDataResolver<AnonymousInput, String[]> {

    private static final String[]           emptyStringArray = new String[0] ;
    /**
     * Injected from the Spring context after the superclass constructor has run; used only to
     * produce padding values.
     */
    private final        DataConfuseResolver confuseResolver  = SpringUtils.getBean(DataConfuseResolver.class) ;

    @Override
    protected String[] doCalc(Transaction transaction, DataContract contract, CalcSchemaOptions options, AnonymousInput input) {
        // Null and empty parameters are dropped, so an input with none makes no calculation and
        // returns only padding.
        String[]     args     = this.ensureInput(input) ;
        String       field    = contract.getAnonymousField() ;
        // The contract must name the field that the query values are bound to.
        if(StringUtils.isNullOrEmpty(field)) {
            throw new ProducerServiceException("匿踪查询字段名称不存在！") ;
        }
        List<String> col      = new ArrayList<>();
        for (String arg : args) {
            // Makes one calculation per value; for example, field "id" with value "7" sends
            // {"id":"7"}.
            CalcResult   calcResult = options.calc(this.resolveParameter(field, arg)).getResult() ;
            this.resolveQueryResult(calcResult, col) ;
        }
        return this.resolveResult(col, contract) ;
    }

    /**
     * Example: 2 results with a minimum of 5 give a 5-element array whose last 3 entries come from
     * random(); 5 or more results are returned unchanged.
     */
    private String[] resolveResult(List<String> resultCol, DataContract contract) {
        String[] arr  = resultCol.toArray(emptyStringArray) ;
        int      len  = arr.length ;
        int  minSize  = contract.getMinimumObfuscateSize() ;
        if(len >= minSize) {
            return arr ;
        }
        // pad with random values up to the contract's minimum obfuscation size
        String[] buf = new String[minSize] ;
        System.arraycopy(arr, 0, buf, 0, len) ;
        for (int i = len; i< minSize; i++) {
            buf[i] = this.confuseResolver.random();
        }
        return buf ;
    }

    /**
     * A null result array adds nothing; otherwise null and empty entries are skipped.
     */
    private void resolveQueryResult(CalcResult result, List<String> col) {
        String[] arr = result.resolveAnonymousResult() ;
        if(Objects.isNull(arr)) {
            return;
        }
        col.addAll(Arrays.stream(arr).filter(StringUtils::isNotNullOrEmpty).collect(Collectors.toList()));
    }

    private String resolveParameter(String fieldName, String value) {
        try {
            Map<String, String> map = new HashMap<>(1) ;
            map.put(fieldName, value) ;
            return JsonUtils.toString(map) ;
        }
        catch (Exception cause) {
            throw new ProducerServiceException(cause) ;
        }
    }

    /**
     * A null input or a null parameter array is an error, unlike a parameter array whose entries
     * are all empty.
     */
    private String[] ensureInput(AnonymousInput input) {
        if(Objects.isNull(input)) {
            throw new ProducerServiceException("anonymous input is undefined .") ;
        }
        String[] arr = input.resolveParameters() ;
        if(Objects.isNull(arr)) {
            throw new ProducerServiceException("anonymous input is undefined .") ;
        }
        return Arrays.stream(arr).filter(StringUtils::isNotNullOrEmpty).toArray(String[]::new) ;
    }

}
