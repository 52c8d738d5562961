package blob.fn;

import blob.api3.ApiException;
import java.io.IOException;

/**
 * Поставщик значения, который может выбросить {@link ApiException} или {@link IOException}.
 *
 * @param <T> - возвращаемый тип
 */
public interface ThrowingSupplier<T> {

    /**
     * Возвращает значение.
     *
     * @return - возвращаемый результат.
     */
    T get() throws ApiException, IOException;
    
}
