/*
 * Declares no members. The store casts it to a concrete class for database access.
 */
package app.test.db;

public interface TestSessionDao {
}
