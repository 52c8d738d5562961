/*
 * Declares a single-method source that returns a JsonObject when asked.
 */
package blob.schema;

import blob.devson.JsonObject;

interface Provider
{
	JsonObject provide();
}
