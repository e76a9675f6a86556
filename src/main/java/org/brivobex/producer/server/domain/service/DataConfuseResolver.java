/*
 * Supplies replacement strings: confuse returns the MD5 digest of its input via DigestUtils, and
 * random digests a fresh random UUID, so filler values take the same form as confused ones.
 */
package org.brivobex.producer.server.domain.service;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.utils.DigestUtils;

public interface DataConfuseResolver {

    String confuse(String originContent) ;

    String random() ;

    @Component
    final class SimpleDataConfuseResolver implements DataConfuseResolver {
        @Override
        public String confuse(String originContent) {
            // Any digest failure is rethrown as ProducerServiceException.
            try {
                return DigestUtils.md5(originContent) ;
            }
            catch (Exception e) {
                throw new ProducerServiceException(e) ;
            }
        }

        @Override
        public String random() {
            return this.confuse(UUID.randomUUID().toString()) ;
        }
    }

}
