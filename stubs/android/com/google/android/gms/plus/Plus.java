// Stand-in for Google Play services (not available here): Google+ sign-in (current person, account name, visible people).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.Collections;

/** Answers from the account signed in with GoogleApiClient.setTestAccount; it has no visible people. */
public final class Plus
{
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final Scope SCOPE_PLUS_PROFILE = new Scope();

	public static final class PeopleApi
	{
		public static Person getCurrentPerson(GoogleApiClient client)
		{
			String[] account = client.connectedAccount();
			return new Person(account[0], account[1]);
		}

		public static PendingResult<People.LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken)
		{
			client.connectedAccount();
			// Always reports SUCCESS with an empty buffer and ignores pageToken, unlike Play
			// services, which load the signed-in user's visible people page by page.
			return new PendingResult<People.LoadPeopleResult>(new People.LoadPeopleResult()
			{
				private final PersonBuffer buffer = new PersonBuffer(Collections.<Person>emptyList());

				@Override
				public Status getStatus()
				{
					return new Status(CommonStatusCodes.SUCCESS);
				}

				@Override
				public PersonBuffer getPersonBuffer()
				{
					return buffer;
				}
			});
		}
	}

	public static final class AccountApi
	{
		public static String getAccountName(GoogleApiClient client)
		{
			return client.connectedAccount()[2];
		}
	}
}
